/*
 * Exercises the SDK's care features against a test server, each test signing a member in and then
 * chaining asynchronous manager calls whose results feed the next step. The provider search is
 * narrowed by practice, on-demand specialty, state, specialty name and language in turn. Logos are
 * loaded into Android views, and an appointment is booked, looked up through launch parameters and
 * cancelled. The card, the pharmacy, the shipping address and secure messages are each read before
 * and after an update. Each SDK call is handed a callback through ok, invalid or error, and the
 * test uses what those return as the call's outcome.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.PracticesCategories;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.Notifications;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.entity.practice.OnDemandSpecialty;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeInfo;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.sdk.manager.helper.SdkImageLoader;
import com.squareup.picasso.Callback;

import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The SDK's care jobs for an integrating app: practices and providers with their times and cost, appointments,
 * the card, the pharmacy and shipping address, and secure messages.
 */
public class SdkCareJobTest extends SdkJobTest {

    /**
     * Fetched from sdk() on every call rather than stored, so each test uses the manager of its
     * own SDK instance.
     */
    private PracticeProvidersManager care() {
        return sdk().getPracticeProvidersManager();
    }

    @Test
    public void findsPracticesAndProvidersWithTheirTimesAndCost() {
        Consumer member = signIn("dana@example.com");
        // A null filter gives the member's full practice list, which the test data keeps at two.
        List<PracticeInfo> practices = ok(cb -> care().findPractices(member, null, cb));
        assertEquals(2, practices.size());
        Practice urgentCare = ok(cb -> care().getPractice(practices.get(0), cb));
        // Positional filters, as used in this file: practice, on-demand specialty, name, specialty
        // names, then state in seventh and language in eighth place; null leaves a filter unused.
        List<ProviderInfo> inPractice = ok(cb -> care().findProviders(member, urgentCare, null, null, null, null, null, null, null, cb));
        assertEquals(2, inPractice.size());
        // Filters the list already fetched without a callback, so it returns at once: one of the
        // two providers counts as available.
        assertEquals(1, care().getAvailableProviders(inPractice).size());
        List<OnDemandSpecialty> specialties = ok(cb -> care().getOnDemandSpecialties(member, urgentCare, null, cb));
        assertEquals(2, specialties.size());
        // A specialty object from the previous call serves as the filter, replacing the practice
        // filter.
        List<ProviderInfo> forUrgentCare = ok(cb -> care().findProviders(member, null, specialties.get(0), null, null, null, null, null, null, cb));
        assertEquals(1, forUrgentCare.size());
        assertEquals("Alice Moreno", forUrgentCare.get(0).getFullName());
        List<ProviderInfo> inTexas = ok(cb -> care().findProviders(member, null, null, null, null, null, sdk().getStateByCode("TX"), null, null, cb));
        assertEquals(1, inTexas.size());
        assertEquals("Clara Nguyen", inTexas.get(0).getFullName());
        List<ProviderInfo> psychologists = ok(cb -> care().findProviders(member, null, null, null, Set.of("Psychology"), null, null, null, null, cb));
        assertEquals(1, psychologists.size());
        assertEquals("Clara Nguyen", psychologists.get(0).getFullName());
        assertTrue(((List<?>) ok(cb -> care().findProviders(member, null, null, null, Set.of("Psychology"), null, sdk().getStateByCode("MA"), null, null, cb))).isEmpty());
        PracticesCategories categories = ok(cb -> care().getPracticesWithCategories(member, cb));
        // The category at index 1 selects only the practice at index 1, so the result is a
        // one-element list.
        List<Practice> therapy = care().getPracticesByCategory(categories.getPractices(), categories.getCategories().get(1));
        assertEquals(Collections.singletonList(categories.getPractices().get(1)), therapy);

        Language spanish = sdk().getLanguages().get(1);
        assertEquals("Spanish", spanish.getName());
        List<ProviderInfo> speakers = ok(cb -> care().findProviders(member, null, null, null, null, null, null, spanish, null, cb));
        assertEquals(1, speakers.size());
        assertEquals("Alice Moreno", speakers.get(0).getFullName());
        assertEquals("Family Medicine", speakers.get(0).getSpecialty().getName());

        Provider alice = ok(cb -> care().getProvider(speakers.get(0), member, cb));
        // The returned times are compared with the current clock, so the first offered slot must
        // lie in the future.
        List<Date> times = ok(cb -> care().getProviderAvailability(member, alice, null, 2, cb));
        assertFalse(times.isEmpty());
        assertTrue(times.get(0).after(new Date()));
        assertNotNull(ok(cb -> care().getEstimatedVisitCost(member, alice, cb)));
        // Asking for 3 gives exactly three dates here.
        List<Date> days = ok(cb -> care().findFutureAvailableDates(member, urgentCare, null, null, null, null, 3, cb));
        assertEquals(3, days.size());
        assertNotNull(ok(cb -> care().findFutureAvailableProviders(member, urgentCare, null, null, null, null, 3, cb)));
    }

    @Test
    public void showsTheLogosOfPracticesProvidersAndSpecialties() {
        Consumer member = signIn("dana@example.com");
        // The cast fixes the result type so that get(0) can be called on it directly.
        PracticeInfo practice = ((List<PracticeInfo>) ok(cb -> care().findPractices(member, null, cb))).get(0);
        ProviderInfo provider = ((List<ProviderInfo>) ok(cb -> care().findProviders(member, null, null, "Moreno", null, null, null, null, null, cb))).get(0);
        OnDemandSpecialty specialty = ((List<OnDemandSpecialty>) ok(cb -> care().getOnDemandSpecialties(member, practice, null, cb))).get(0);
        // Real views on the Robolectric application context, one per logo, so getDrawable can be
        // checked afterwards.
        List<ImageView> logos = List.of(new ImageView(RuntimeEnvironment.getApplication()),
                new ImageView(RuntimeEnvironment.getApplication()), new ImageView(RuntimeEnvironment.getApplication()));
        // The practice and provider logos name a size, while the specialty loader takes the
        // default; each Answer records how its load ended.
        List<Answer> loaded = List.of(load(care().newImageLoader(practice, logos.get(0), "LOGO_SMALL")),
                load(care().newImageLoader(provider, logos.get(1), "LOGO_LARGE")),
                load(care().newImageLoader(specialty, logos.get(2))));
        perform("wait 1000"); // the image loader hands its images over in batches, a moment apart
        for (int i = 0; i < logos.size(); i++) {
            // Both checks are needed: done shows the callback ran, and a null failure shows it was
            // onSuccess rather than onError.
            assertTrue("logo " + i + " did not load", loaded.get(i).done && loaded.get(i).failure == null);
            assertNotNull(logos.get(i).getDrawable());
        }
    }

    /** Starts loading an image into its view: the answer tells when it has loaded or failed. */
    private Answer load(SdkImageLoader.Builder loader) {
        Answer answer = new Answer();
        // Picasso's Callback is bridged onto the Answer, so image loads can be checked the same
        // way as SDK calls.
        loader.callback(new Callback() {
            @Override
            public void onSuccess() {
                // Success carries no payload, so both arguments are null and only completion is
                // recorded.
                answer.onResponse(null, null);
            }

            @Override
            public void onError() {
                // The failure is an AssertionError, so a failed load shows as a non-null failure
                // in the check above.
                answer.onFailure(new AssertionError("the image did not load"));
            }
        }).build().load();
        return answer;
    }

    @Test
    public void schedulesAnAppointmentAndCancelsIt() {
        Consumer member = signIn("dana@example.com");
        List<ProviderInfo> providers = ok(cb -> care().findProviders(member, null, null, "Moreno", null, null, null, null, null, cb));
        ProviderInfo alice = providers.get(0);
        Provider provider = ok(cb -> care().getProvider(alice, member, cb));
        List<Date> times = ok(cb -> care().getProviderAvailability(member, provider, null, null, cb));
        Date time = times.get(0);

        // 3,600,000 ms is one hour, so this time is an hour before now and always out of range.
        Date past = new Date(System.currentTimeMillis() - 3_600_000L);
        // invalid yields validation errors keyed by field name, and the appointment date fails
        // with an out-of-range code.
        assertEquals("FIELD_OUT_OF_RANGE", invalid(cb -> sdk().getConsumerAppointmentManager()
                .scheduleAppointment(member, alice, past, "Follow-up", null, null, (Visit) null, cb)).get("appointmentDate"));
        // Books the first free slot with the first reminder option.
        ok(cb -> sdk().getConsumerAppointmentManager().scheduleAppointment(member, alice, time, "Follow-up",
                sdk().getReminderOptions().get(0), null, (Visit) null, cb));
        // Booking the same slot again is refused with an error code rather than a field error.
        assertEquals("PROVIDER_NOT_AVAILABLE", error(cb -> sdk().getConsumerAppointmentManager()
                .scheduleAppointment(member, alice, time, "Again", null, null, (Visit) null, cb)).getErrorCode());

        List<Appointment> appointments = ok(cb -> sdk().getConsumerAppointmentManager().getAppointments(member, null, cb));
        assertEquals(1, appointments.size());
        Appointment appointment = appointments.get(0);
        // The stored start time matches the chosen Date to the millisecond.
        assertEquals(time.getTime(), appointment.getSchedule().getScheduledStartTime());
        assertEquals("Alice Moreno", appointment.getAssignedProvider().getFullName());
        assertEquals("Taldavo Urgent Care", appointment.getPracticeName());
        List<Date> left = ok(cb -> care().getProviderAvailability(member, provider, null, null, cb));
        // A booked slot is removed from the provider's availability.
        assertFalse(left.contains(time));

        // The launch URI carries the appointment's source id as visitId, and getAppointment reads
        // it back from the launch parameters.
        sdk().updateLaunchParams(Uri.parse("taldavo://launch?feature=APPOINTMENT&visitId=" + appointment.getSourceId()));
        assertEquals(appointment, ok(cb -> sdk().getConsumerAppointmentManager().getAppointment(member, sdk().getLaunchParams(), cb)));
        // Readiness starts with the tech check not passed, then updating it through the launch
        // parameters flips it.
        assertFalse(((AppointmentReadiness) ok(cb -> sdk().getConsumerAppointmentManager().getAppointmentReadiness(member, cb))).isTechCheckPassed());
        ok(cb -> sdk().getConsumerAppointmentManager().updateAppointmentReadiness(member, sdk().getLaunchParams(), true, cb));
        assertTrue(((AppointmentReadiness) ok(cb -> sdk().getConsumerAppointmentManager().getAppointmentReadiness(member, cb))).isTechCheckPassed());

        ok(cb -> sdk().getConsumerAppointmentManager().cancelAppointment(member, appointment, cb));
        // Cancelling removes the appointment, leaving the list empty.
        assertTrue(((List<?>) ok(cb -> sdk().getConsumerAppointmentManager().getAppointments(member, null, cb))).isEmpty());
    }

    @Test
    public void keepsTheMembersCard() {
        Consumer member = signIn("dana@example.com");
        // Before any card is stored, the lookup fails with HTTP 404 rather than returning null.
        assertEquals(404, error(cb -> sdk().getConsumerPaymentManager().getPaymentMethod(member, cb)).getHttpResponseCode());

        CreatePaymentRequest card = sdk().getConsumerPaymentManager().getNewCreatePaymentRequest(member);
        card.setNameOnCard("Dana Reyes");
        card.setCreditCardNumber("4111111111111112");
        card.setCreditCardSecCode("123");
        card.setCreditCardMonth(12);
        // Two years after the current one, so the expiry stays in the future whenever the test
        // runs.
        card.setCreditCardYear(Calendar.getInstance().get(Calendar.YEAR) + 2);
        card.setCreditCardZip("02108");
        card.setAddress1("1 Elm St");
        // Only the card number differs from the accepted request below, so the format error is
        // tied to that number alone.
        assertEquals("FIELD_INVALID_FORMAT", invalid(cb -> sdk().getConsumerPaymentManager().updatePaymentMethod(card, cb))
                .get("createPaymentRequest.creditCardNumber"));
        card.setCreditCardNumber("4111111111111111");
        ok(cb -> sdk().getConsumerPaymentManager().updatePaymentMethod(card, cb));
        assertNotNull(ok(cb -> sdk().getConsumerPaymentManager().getPaymentMethod(member, cb)));
    }

    @Test
    public void choosesAPharmacyAndAShippingAddress() {
        Consumer member = signIn("dana@example.com");
        ConsumerPharmacyManager pharmacies = sdk().getConsumerPharmacyManager();
        // No pharmacy is chosen yet, so the result is null.
        assertNull(ok(cb -> pharmacies.getConsumerPharmacy(member, cb)));
        List<Pharmacy> boston = ok(cb -> pharmacies.getPharmacies(member, "Boston", null, null, null, cb));
        assertEquals(2, boston.size());
        // Same coordinates and radius; the final flag alone changes the count from two to three.
        assertEquals(2, ((List<?>) ok(cb -> pharmacies.getPharmacies(member, 42.36f, -71.06f, 5, false, cb))).size());
        assertEquals(3, ((List<?>) ok(cb -> pharmacies.getPharmacies(member, 42.36f, -71.06f, 5, true, cb))).size());

        // The second Boston pharmacy becomes the member's pharmacy and the only entry in the
        // member's pharmacy list.
        ok(cb -> pharmacies.updateConsumerPharmacy(member, boston.get(1), cb));
        assertEquals(boston.get(1), ok(cb -> pharmacies.getConsumerPharmacy(member, cb)));
        assertEquals(Collections.singletonList(boston.get(1)), ok(cb -> pharmacies.getConsumerPharmacies(member, cb)));

        assertNull(ok(cb -> pharmacies.getShippingAddress(member, cb)));
        Address address = sdk().getNewAddress();
        address.setAddress1("1 Elm St");
        address.setState(sdk().getStateByCode("MA"));
        address.setZipCode("02108");
        // With the city unset, validation reports it as required under address.city.
        assertEquals("FIELD_REQUIRED", invalid(cb -> pharmacies.updateShippingAddress(member, address, cb)).get("address.city"));
        address.setCity("Boston");
        ok(cb -> pharmacies.updateShippingAddress(member, address, cb));
        Address shipping = ok(cb -> pharmacies.getShippingAddress(member, cb));
        assertEquals("1 Elm St", shipping.getAddress1());
        assertEquals("MA", shipping.getState().getCode());
    }

    @Test
    public void readsAndAnswersSecureMessages() throws Exception {
        Consumer member = signIn("dana@example.com");
        SecureMessageManager messages = sdk().getSecureMessageManager();
        // The server injects an incoming message, so the inbox and the unread count have something
        // to show.
        server.providerSendsMessage("prov-1", "dana@example.com", "Your results", "Your results are normal.");
        // The notifications count agrees with the inbox's own unread figure.
        assertEquals(1, ((Notifications) ok(cb -> sdk().getConsumerManager().getNotifications(member, cb))).getUnreadInboxCount());
        Inbox inbox = ok(cb -> messages.getInbox(member, null, cb));
        assertEquals(1, inbox.getUnread());
        InboxMessage received = inbox.getMessages().get(0);
        assertTrue(received.isUnread());
        assertEquals("Dr. Alice Moreno", received.getSenderName());
        assertEquals("Your results are normal.", received.getBodyPreview());

        // Marking the message read is what brings the unread count to zero later.
        ok(cb -> messages.updateMessageRead(received, cb));
        List<SDKEntity> contacts = ok(cb -> messages.getContacts(member, cb));
        assertEquals(3, contacts.size());
        // Replies to the received message with the first contact as the only recipient and the
        // REPLY type, which marks the original as replied.
        ok(cb -> messages.sendMessage(member, contacts.subList(0, 1), "Re: Your results", null, "Thank you!", received,
                "REPLY", null, false, cb));
        // The earlier inbox is passed instead of null to fetch it again after the read and the
        // reply.
        Inbox updated = ok(cb -> messages.getInbox(member, inbox, cb));
        assertEquals(0, updated.getUnread());
        assertFalse(updated.getMessages().get(0).isUnread());
        assertTrue(updated.getMessages().get(0).isReplied());
        SentMessages sent = ok(cb -> messages.getSentMessages(member, null, cb));
        assertEquals(1, sent.getMessages().size());
        assertEquals("Dr. Alice Moreno", sent.getMessages().get(0).getRecipientsNames());

        // Removing the only message leaves the refreshed inbox empty.
        ok(cb -> messages.removeMessage(updated.getMessages().get(0), cb));
        assertTrue(((Inbox) ok(cb -> messages.getInbox(member, updated, cb))).getMessages().isEmpty());
    }
}
