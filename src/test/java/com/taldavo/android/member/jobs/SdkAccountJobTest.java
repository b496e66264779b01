/*
 * Calls the SDK's account API directly against the local server, as an app that integrates the SDK
 * would. Each callback-based call is wrapped in ok where success is expected, error where a
 * failure is expected, or invalid where a per-field refusal is expected. Each test sets up the
 * server's data, makes its calls through consumers(), and checks both the refusals (HTTP codes,
 * error codes, field errors) and the data read back afterwards. Most tests start from signIn. Some
 * call authenticate to inspect the Authentication itself, and two build a further SDK instance to
 * test initialization and state restore.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.entity.SortOrder;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerUpdate;
import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;
import com.taldavo.sdk.entity.consumer.DocumentRecord;
import com.taldavo.sdk.entity.consumer.HealthSummary;
import com.taldavo.sdk.entity.consumer.RecoverEmailResponse;
import com.taldavo.sdk.entity.consumer.tracker.Tracker;
import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate;
import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment;
import com.taldavo.sdk.entity.enrollment.DependentEnrollment;
import com.taldavo.sdk.entity.health.Allergy;
import com.taldavo.sdk.entity.health.Condition;
import com.taldavo.sdk.entity.health.Medication;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.internal.util.StreamUtils;
import com.taldavo.sdk.manager.ConsumerManager;

import android.os.Bundle;
import android.os.Parcel;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.AWSDKFactory;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.consumer.PlatformType;
import com.taldavo.sdk.exception.UnsupportedLocaleException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's account jobs for an integrating app: sign-in, enrollment, the legal texts, the member's details, the
 * dependents and the health record.
 */
public class SdkAccountJobTest extends SdkJobTest {

    private ConsumerManager consumers() {
        return sdk().getConsumerManager();
    }

    @Test
    public void signsInAMemberAndRefusesAWrongPassword() {
        assertTrue(sdk().isInitialized());
        server.memberEnrolledOnWeb("dana@example.com", PASSWORD, "Dana", "Reyes");

        // A wrong password comes back as an error carrying HTTP 401 and the invalid-credentials
        // code, not as a thrown exception.
        SDKError wrong = error(cb -> sdk().authenticate("dana@example.com", "Wrong1234", cb));
        assertEquals(401, wrong.getHttpResponseCode());
        assertEquals("AUTH_INVALID_CREDENTIALS", wrong.getErrorCode());

        Authentication authentication = ok(cb -> sdk().authenticate("dana@example.com", PASSWORD, cb));
        // This member finished enrolling on the web, so no completion step is owed.
        assertFalse(authentication.needsToCompleteEnrollment());
        Consumer member = ok(cb -> consumers().getConsumer(authentication, cb));
        assertEquals("Dana Reyes", member.getFullName());
        assertEquals("dana@example.com", member.getEmail());
        assertFalse(member.isDependent());

        sdk().clearAuthentication();
        // Once authentication is cleared, refreshing the member throws IllegalArgumentException
        // straight away instead of reporting through the callback.
        assertThrows(IllegalArgumentException.class, () -> consumers().refreshConsumer(member, new Answer()));
    }

    @Test
    public void signsInWithAKeyTheInstallationIssued() {
        server.memberEnrolledOnWeb("dana@example.com", PASSWORD, "Dana", "Reyes");
        assertEquals("AUTH_INVALID_CREDENTIALS", error(cb -> sdk().authenticateMutual("made-up-key", cb)).getErrorCode());
        // Only the key the server issued for this member signs in. The made-up key gets the same
        // code as a wrong password.
        Authentication authentication = ok(cb -> sdk().authenticateMutual(server.mutualAuthKey("dana@example.com"), cb));
        Consumer member = ok(cb -> consumers().getConsumer(authentication, cb));
        assertEquals("dana@example.com", member.getEmail());
    }

    @Test
    public void recoversTheEmailAddressAndResetsThePassword() {
        server.memberEnrolledOnWeb("dana@example.com", PASSWORD, "Dana", "Reyes");
        SDKLocalDate dob = new SDKLocalDate(1985, 4, 12);
        // The lowercase last name still finds the member, and the address comes back masked. The
        // same name with a different birth year finds nothing.
        RecoverEmailResponse found = ok(cb -> consumers().recoverEmail("reyes", dob, cb));
        assertEquals("EMAIL_FOUND", found.getStatus());
        assertEquals("d***@example.com", found.getRedactedEmail());
        RecoverEmailResponse none = ok(cb -> consumers().recoverEmail("Reyes", new SDKLocalDate(1990, 4, 12), cb));
        assertEquals("EMAIL_NOT_FOUND", none.getStatus());

        // A last name that does not match the address gives 404, so a reset needs the address,
        // last name and birth date to agree.
        assertEquals(404, error(cb -> consumers().resetPassword("dana@example.com", "Moreno", dob, cb)).getHttpResponseCode());
        ok(cb -> consumers().resetPassword("dana@example.com", "Reyes", dob, cb));
    }

    @Test
    public void completesAPartialEnrollment() {
        server.memberEnrolledOnWeb("dana@example.com", PASSWORD, "Dana", "Reyes");
        server.enrollmentLeftPartial("dana@example.com");
        Authentication partial = ok(cb -> sdk().authenticate("dana@example.com", PASSWORD, cb));
        assertTrue(partial.needsToCompleteEnrollment());

        // The two passwords differ only in their last two characters, which is enough to be
        // reported as a mismatch. No state is passed here, while the successful call passes New
        // York.
        SDKPasswordError mismatch = error(cb -> consumers().completeEnrollment(partial, null, "Secret456", "Secret465", cb));
        assertEquals("VALIDATION_PASSWORD_MISMATCH", mismatch.getErrorCode());
        Consumer member = ok(cb -> consumers().completeEnrollment(partial, sdk().getStateByCode("NY"), "Secret456", "Secret456", cb));
        assertEquals("Dana Reyes", member.getFullName());
        // Signing in with the new password shows that completion set it and cleared the need to
        // complete enrollment.
        Authentication next = ok(cb -> sdk().authenticate("dana@example.com", "Secret456", cb));
        assertFalse(next.needsToCompleteEnrollment());
    }

    @Test
    public void initializesOnlyWithTheInstallationsClientKey() throws Exception {
        // A further instance from the factory, which starts uninitialized, so a refused key and a
        // different base setup can be tried on it alone.
        AWSDK other = AWSDKFactory.getAWSDK(RuntimeEnvironment.getApplication());
        Map<Integer, Object> params = new HashMap<>();
        params.put(AWSDK.InitParam.BaseServiceUrl, server.url());
        params.put(AWSDK.InitParam.ApiKey, "another-app");
        SDKError refused = error(cb -> other.initialize(params, cb));
        assertEquals(401, refused.getHttpResponseCode());
        assertEquals("AUTH_INVALID_CLIENT", refused.getErrorCode());
        // A refused initialize leaves the instance uninitialized.
        assertFalse(other.isInitialized());

        params.put(AWSDK.InitParam.ApiKey, server.clientKey());
        ok(cb -> other.initialize(params, cb));
        assertTrue(other.isInitialized());
        // Once initialized with the installation's key, the instance can answer with reference
        // data such as provider types.
        assertEquals("Family Medicine", other.getPracticeProvidersManager().getProviderTypes().get(0).getName());
    }

    @Test
    public void restoresItsStateAndServesTheInstallationsReferenceData() throws Exception {
        Bundle saved = new Bundle();
        sdk().saveInstanceState(saved);
        // The saved state goes through a Parcel and back, as Android does when it keeps a bundle
        // across a process restart, so the restored state must survive being written out and read
        // in.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        // Rewinds the parcel. Without this, readBundle would start reading at the end of what was
        // just written.
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        AWSDK fresh = AWSDKFactory.getAWSDK(RuntimeEnvironment.getApplication());
        assertFalse(fresh.isInitialized());
        fresh.restoreInstanceState(restored);
        // Restoring the state alone initializes the new instance, with no call to initialize.
        assertTrue(fresh.isInitialized());

        assertEquals(Arrays.asList(Locale.US, new Locale("es", "US")), fresh.getSupportedLocales());
        Country us = fresh.getSupportedCountries().get(0);
        assertEquals(3, fresh.getStates(us).size());
        assertTrue(fresh.getStateByCode("NY").isLegalResidence());
        assertTrue(fresh.getCreditCardUtil().isCreditCardNumberValid("5555555555554444"));
        List<PlatformType> platforms = ok(cb -> fresh.fetchPlatformTypes(cb));
        assertEquals("ANDROID", platforms.get(0).getName());

        // A locale the installation does not support is refused by a thrown exception before any
        // callback, which is why null is passed as the callback.
        assertThrows(UnsupportedLocaleException.class, () -> fresh.setPreferredLocale(Locale.FRANCE, null));
        // The finally sets the locale back to US even when an assertion inside fails.
        try {
            ok(cb -> fresh.setPreferredLocale(new Locale("es", "US"), cb));
            assertEquals(new Locale("es", "US"), fresh.getPreferredLocale());
            assertEquals(2, fresh.getLanguages().size());
        } finally {
            ok(cb -> fresh.setPreferredLocale(Locale.US, cb));
        }
    }

    @Test
    public void enrollsANewMemberWhoIsThenSignedIn() {
        ConsumerEnrollment enrollment = consumers().getNewConsumerEnrollment();
        // An empty enrollment is refused field by field, with one code per field name. The
        // unaccepted disclaimer counts as an invalid selection, not as a missing field.
        Map<String, String> refused = invalid(cb -> consumers().enrollConsumer(enrollment, cb));
        assertEquals("FIELD_REQUIRED", refused.get("email"));
        assertEquals("FIELD_REQUIRED", refused.get("legalResidence"));
        assertEquals("FIELD_INVALID_SELECTION", refused.get("acceptedDisclaimer"));

        enrollment.setFirstName("Sam");
        enrollment.setLastName("Ortiz");
        enrollment.setEmail("sam@example.com");
        // A five-letter password gets past the field checks but fails the password rule, reported
        // as a password error instead of a field error.
        enrollment.setPassword("short");
        enrollment.setDob(new SDKLocalDate(1990, 6, 1));
        enrollment.setGender("MALE");
        enrollment.setGenderIdentityKey("MALE");
        enrollment.setLegalResidence(sdk().getStateByCode("MA"));
        enrollment.setAcceptedDisclaimer(true);
        SDKPasswordError weak = error(cb -> consumers().enrollConsumer(enrollment, cb));
        assertEquals("VALIDATION_BAD_PASSWORD", weak.getErrorCode());

        enrollment.setPassword(PASSWORD);
        Consumer member = ok(cb -> consumers().enrollConsumer(enrollment, cb));
        assertEquals("Sam Ortiz", member.getFullName());
        // checkConsumerExists answers true or false for any address, including an unknown one,
        // instead of failing.
        assertEquals(Boolean.TRUE, ok(cb -> consumers().checkConsumerExists("sam@example.com", cb)));
        assertEquals(Boolean.FALSE, ok(cb -> consumers().checkConsumerExists("nobody@example.com", cb)));
        Consumer refreshed = ok(cb -> consumers().refreshConsumer(member, cb));
        assertEquals(new SDKLocalDate(1990, 6, 1), refreshed.getDob());

        // Sending the same enrollment again after it succeeded fails the in-use check on the
        // address.
        SDKPasswordError taken = error(cb -> consumers().enrollConsumer(enrollment, cb));
        assertEquals("VALIDATION_EMAIL_IN_USE", taken.getErrorCode());
    }

    @Test
    public void showsTheTermsOfUseAndHasNewTermsAccepted() {
        // The enrollment disclaimer can be fetched before anyone signs in.
        String terms = ok(cb -> consumers().getEnrollmentDisclaimer(cb));
        assertEquals("By using this service you agree to the Taldavo terms of use.", terms);
        signIn("dana@example.com");

        server.newTermsOfUse("These are the new terms of use.");
        // After the terms change, the next sign-in carries the outstanding disclaimer in the
        // Authentication. Its text is fetched with a separate call.
        Authentication authentication = ok(cb -> sdk().authenticate("dana@example.com", PASSWORD, cb));
        LegalText outstanding = authentication.getOutstandingDisclaimer();
        assertNotNull(outstanding);
        assertEquals("These are the new terms of use.", ok(cb -> sdk().getLegalText(outstanding, cb)));
        ok(cb -> consumers().acceptOutstandingDisclaimer(authentication, cb));

        // After acceptance, a fresh sign-in carries no outstanding disclaimer.
        Authentication next = ok(cb -> sdk().authenticate("dana@example.com", PASSWORD, cb));
        assertNull(next.getOutstandingDisclaimer());
    }

    @Test
    public void updatesTheMembersDetails() {
        Consumer member = signIn("dana@example.com");
        ConsumerUpdate update = consumers().getNewConsumerUpdate(member);
        update.setLastName("Reyes-Cole");
        update.setPhone("6175550123");
        Address address = sdk().getNewAddress();
        address.setAddress1("1 Elm St");
        address.setCity("Boston");
        address.setState(sdk().getStateByCode("MA"));
        address.setZipCode("02108");
        update.setAddress(address);
        ok(cb -> consumers().updateConsumer(update, cb));

        // The result of updateConsumer is not used. The new values are read back with
        // refreshConsumer.
        Consumer refreshed = ok(cb -> consumers().refreshConsumer(member, cb));
        assertEquals("Dana Reyes-Cole", refreshed.getFullName());
        assertEquals("6175550123", refreshed.getPhone());
        assertEquals("Boston", refreshed.getAddress().getCity());
        assertEquals("MA", refreshed.getAddress().getState().getCode());

        // x! is refused as a bad service key, and acme2024 is accepted.
        assertEquals("VALIDATION_BAD_SERVICE_KEY", error(cb -> consumers().addServiceKey(member, "x!", cb)).getErrorCode());
        ok(cb -> consumers().addServiceKey(member, "acme2024", cb));

        // The same update object is reused, so these attempts also carry the new last name, phone
        // and address.
        update.setEmail("not-an-address");
        assertEquals("FIELD_INVALID_FORMAT", invalid(cb -> consumers().updateConsumer(update, cb)).get("email"));
        // A second member is created so the address is taken. The conflict comes back as HTTP 409
        // with the in-use code.
        server.memberEnrolledOnWeb("lee@example.com", PASSWORD, "Lee", "Park");
        update.setEmail("lee@example.com");
        SDKPasswordError taken = error(cb -> consumers().updateConsumer(update, cb));
        assertEquals(409, taken.getHttpResponseCode());
        assertEquals("VALIDATION_EMAIL_IN_USE", taken.getErrorCode());
    }

    @Test
    public void enrollsAChildAndUpdatesThem() {
        Consumer member = signIn("dana@example.com");
        DependentEnrollment child = consumers().getNewDependentEnrollment(member);
        child.setFirstName("Mia");
        child.setLastName("Reyes");
        child.setDob(new SDKLocalDate(2018, 3, 9));
        child.setGender("FEMALE");
        // A gender alone is not enough: without a gender identity key, the child is refused on the
        // gender field.
        assertEquals("FIELD_REQUIRED", invalid(cb -> consumers().enrollDependent(child, cb)).get("gender"));
        child.setGenderIdentityKey("FEMALE");
        Consumer mia = ok(cb -> consumers().enrollDependent(child, cb));
        assertTrue(mia.isDependent());

        List<Consumer> dependents = ok(cb -> consumers().getDependents(member, cb));
        assertEquals(1, dependents.size());
        DependentUpdate update = consumers().getNewDependentUpdate(dependents.get(0));
        update.setFirstName("Amelia");
        Consumer updated = ok(cb -> consumers().updateDependent(update, cb));
        assertEquals("Amelia Reyes", updated.getFullName());

        // A 1990 birth date makes this dependent an adult, which enrollDependent refuses as over
        // age.
        DependentEnrollment adult = consumers().getNewDependentEnrollment(member);
        adult.setFirstName("Jo");
        adult.setLastName("Reyes");
        adult.setDob(new SDKLocalDate(1990, 1, 1));
        adult.setGender("MALE");
        adult.setGenderIdentityKey("MALE");
        assertEquals("VALIDATION_DEPENDENT_OVERAGE", error(cb -> consumers().enrollDependent(adult, cb)).getErrorCode());
    }

    @Test
    public void sharesChildrenWithAnotherMemberWhoAsks() {
        server.memberEnrolledOnWeb("lee@example.com", PASSWORD, "Lee", "Park");
        Consumer dana = signIn("dana@example.com");
        server.childAddedOnWeb("dana@example.com", "Leo", "Reyes", "2016-05-02");
        // With no request pending, the call succeeds with null rather than with an empty answer.
        assertNull(ok(cb -> consumers().getDependentAccessRequests(dana, cb)));
        server.dependentAccessRequested("lee@example.com", "dana@example.com");
        DependentAccessRequestAnswer request = ok(cb -> consumers().getDependentAccessRequests(dana, cb));
        List<Consumer> children = ok(cb -> consumers().getDependents(dana, cb));
        // Accepting passes along the children to share, and afterwards no request is pending.
        ok(cb -> consumers().acceptDependentAccessRequest(request, children, cb));
        assertNull(ok(cb -> consumers().getDependentAccessRequests(dana, cb)));

        Authentication authentication = ok(cb -> sdk().authenticate("lee@example.com", PASSWORD, cb));
        Consumer lee = ok(cb -> consumers().getConsumer(authentication, cb));
        // A wrong password gives 401. The right one returns the one child Dana shared.
        assertEquals(401, error(cb -> consumers().requestDependentAccess(lee, "Wrong1234", cb)).getHttpResponseCode());
        List<Consumer> shared = ok(cb -> consumers().requestDependentAccess(lee, PASSWORD, cb));
        assertEquals(1, shared.size());
        assertEquals("Leo Reyes", shared.get(0).getFullName());
    }

    @Test
    public void keepsTrackedMeasurements() {
        Consumer member = signIn("dana@example.com");
        List<TrackerTemplate> templates = ok(cb -> consumers().searchTrackerTemplates("pressure", cb));
        assertEquals(1, templates.size());
        TrackerTemplate pressure = templates.get(0);
        TrackerComponentTemplate systolic = pressure.getComponents().get(0);
        TrackerComponentTemplate diastolic = pressure.getComponents().get(1);
        // The current time is cut to whole seconds and moved back one hour, so a time of
        // 12:34:56.789 becomes 11:34:56.000. The exact date comparison on the stored reading then
        // does not depend on milliseconds.
        Date taken = new Date(System.currentTimeMillis() / 1000 * 1000 - 3_600_000L);
        // One request holds one blood pressure entry with two data points, systolic 120 and
        // diastolic 80, in the template's component order.
        ok(cb -> consumers().addTrackers(member, consumers().newTrackersRequest(taken, List.of(consumers().newTrackerEntry(pressure,
                List.of(consumers().newTrackerDataPointEntry(systolic, 120), consumers().newTrackerDataPointEntry(diastolic, 80))))), cb));
        // A systolic reading of 900 is refused as an invalid parameter, and nothing is stored for
        // it.
        assertEquals("VALIDATION_INVALID_PARAMETER", error(cb -> consumers().addTrackers(member, consumers().newTrackersRequest(taken,
                List.of(consumers().newTrackerEntry(pressure, List.of(consumers().newTrackerDataPointEntry(systolic, 900))))), cb)).getErrorCode());

        // The window starts a minute before the reading and ends now, so it holds the one stored
        // reading.
        Date from = new Date(taken.getTime() - 60_000L);
        Date to = new Date();
        List<Tracker> found = ok(cb -> consumers().searchTrackers(member, pressure, from, to, cb));
        assertEquals(1, found.size());
        assertEquals(taken, found.get(0).getDate());
        assertEquals("mmHg", found.get(0).getData().get(0).getUnitOfMeasurementShortDescription());
        // The delta of 0 requires the diastolic value to be exactly 80.
        assertEquals(80, found.get(0).getData().get(1).getValue(), 0);
        ok(cb -> consumers().deleteTrackers(member, pressure, from, to, cb));
        // Deleting over the same window leaves the search empty.
        assertTrue(((List<?>) ok(cb -> consumers().searchTrackers(member, pressure, from, to, cb))).isEmpty());
    }

    @Test
    public void keepsTheMembersHealthHistoryAndVitals() {
        Consumer member = signIn("dana@example.com");
        List<Allergy> allergies = ok(cb -> consumers().getAllergies(member, cb));
        // The member starts with three allergies. Only the second is marked current before the
        // list is saved.
        assertEquals(3, allergies.size());
        allergies.get(1).setCurrent(true);
        ok(cb -> consumers().updateAllergies(member, allergies, cb));
        List<Condition> conditions = ok(cb -> consumers().getConditions(member, cb));
        conditions.get(0).setCurrent(true);
        ok(cb -> consumers().updateConditions(member, conditions, cb));
        // A two-letter medication search is refused as too short, and the three-letter one finds a
        // single match, which is then saved.
        assertEquals("FIELD_TOO_SHORT", invalid(cb -> consumers().searchMedications(member, "ib", cb)).get("medicationSearch"));
        List<Medication> found = ok(cb -> consumers().searchMedications(member, "ibu", cb));
        assertEquals(1, found.size());
        ok(cb -> consumers().updateMedications(member, found, cb));

        List<Allergy> current = ok(cb -> consumers().getAllergies(member, cb));
        assertFalse(current.get(0).isCurrent());
        assertTrue(current.get(1).isCurrent());
        assertEquals(1, ((List<?>) ok(cb -> consumers().getMedications(member, cb))).size());
        // The summary lists one allergy, one diagnosis and one prescription, matching the one
        // allergy and one condition marked current and the one medication saved.
        HealthSummary summary = ok(cb -> consumers().getHealthSummary(member, cb));
        assertEquals(1, summary.getAllergies().size());
        assertEquals(1, summary.getDiagnoses().size());
        assertEquals(1, summary.getPrescriptions().size());

        Vitals vitals = consumers().getNewVitals();
        // The two values are swapped first, so the diastolic is above the systolic and is refused
        // on vitals.diastolic.
        vitals.setSystolic(80);
        vitals.setDiastolic(120);
        assertEquals("FIELD_INVALID_VALUE", invalid(cb -> consumers().updateVitals(member, vitals, null, cb)).get("vitals.diastolic"));
        vitals.setSystolic(120);
        vitals.setDiastolic(80);
        vitals.setWeight(150.5);
        ok(cb -> consumers().updateVitals(member, vitals, null, cb));
        Vitals saved = ok(cb -> consumers().getVitals(member, null, cb));
        assertEquals(Integer.valueOf(120), saved.getSystolic());
        assertEquals(Integer.valueOf(80), saved.getDiastolic());
        assertEquals(Double.valueOf(150.5), saved.getWeight());
        // A vital that was never set, such as temperature, comes back null.
        assertNull(saved.getTemperature());
    }

    @Test
    public void keepsHealthDocuments() throws Exception {
        Consumer member = signIn("dana@example.com");
        // ISO-8859-1 gives one byte per character, and this same array is later compared with the
        // downloaded bytes.
        byte[] contents = "%PDF-1.4 lab results".getBytes(StandardCharsets.ISO_8859_1);
        UploadAttachment zip = sdk().getNewUploadAttachment();
        zip.setName("labs.zip");
        zip.setType("application/zip");
        zip.setInputStream(new ByteArrayInputStream(contents));
        // The zip file is refused by its type on the uploadAttachment field.
        assertEquals("FIELD_ATTACHMENT_TYPE_REJECTED", invalid(cb -> consumers().addHealthDocument(member, zip, cb)).get("uploadAttachment"));

        UploadAttachment upload = sdk().getNewUploadAttachment();
        upload.setName("labs.pdf");
        upload.setType("application/pdf");
        upload.setInputStream(new ByteArrayInputStream(contents));
        upload.setComment("Spring labs");
        ok(cb -> consumers().addHealthDocument(member, upload, cb));

        // The list is requested in descending order here. The later listing passes null for the
        // order.
        List<DocumentRecord> records = ok(cb -> consumers().getHealthDocumentRecords(member, SortOrder.DESCENDING, cb));
        assertEquals(1, records.size());
        FileAttachment file = ok(cb -> consumers().getHealthDocumentRecordAttachment(member, records.get(0), cb));
        assertEquals("labs.pdf", file.getName());
        assertEquals("application/pdf", file.getType());
        // readAll drains the download's stream so its bytes can be compared exactly with the
        // upload.
        assertArrayEquals(contents, StreamUtils.readAll(file.getInputStream()));

        ok(cb -> consumers().removeHealthDocumentRecord(member, records.get(0), cb));
        // After the removal, the member has no document records left.
        assertTrue(((List<?>) ok(cb -> consumers().getHealthDocumentRecords(member, null, cb))).isEmpty());
    }
}
