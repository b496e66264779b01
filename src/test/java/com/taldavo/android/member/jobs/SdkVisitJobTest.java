/*
 * Drives the SDK's visit managers on a visit made outside the SDK: raw HTTP calls to the app's own
 * web services create and start it, and the visit JSON read back is turned into an SDK Visit. Each
 * test signs a member in through the inherited signIn, makes a waiting visit with waitingVisit,
 * then checks SDK calls with ok and error against what the test server recorded. Those helpers
 * block until the callback answers. waitingVisit stores a card through the SDK before it posts the
 * visit. call sends the bearer token the SDK holds for the server URL, so it needs a member
 * already signed in.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.internal.util.StreamUtils;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.ConsumerManager;
import com.taldavo.sdk.manager.VisitManager;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's jobs on a visit the integrating app made through its own web services (as the member app does, handing
 * the SDK the visit it reads): a phone callback, a guest invited by e-mail, and the reports of past visits.
 */
public class SdkVisitJobTest extends SdkJobTest {

    /**
     * Expects one recorded phone call for the visit, two guest invites accepted, and a third
     * refused with a too-many-invites error code. After the provider joins and ends the visit, a
     * further callback request is expected to be answered with HTTP 409.
     */
    @Test
    public void callsTheMemberBackAndInvitesGuestsToTheVisit() throws IOException {
        String visitId = waitingVisit(signIn("dana@example.com"));
        Visit visit = visit(visitId);
        VisitManager visits = sdk().getVisitManager();

        ok(cb -> visits.initiateIvrCallback(visit, false, cb));
        assertEquals(List.of("6175550199"), server.ivrCalls(visitId));

        ok(cb -> visits.inviteGuest(visit, "grandma@example.com", cb));
        ok(cb -> visits.inviteGuest(visit, "grandpa@example.com", cb));
        assertEquals(2, server.videoInvites(visitId).size());
        // error() asserts that onFailure was not called and that a server error came back, so a
        // validation refusal would also fail this line.
        assertEquals("VALIDATION_TOO_MANY_INVITES", error(cb -> visits.inviteGuest(visit, "aunt@example.com", cb)).getErrorCode());

        server.providerJoins(visitId);
        // The three text arguments, which the report test fills in, are left null because this
        // visit's report is never read.
        server.providerEnds(visitId, null, null, null);
        SDKError over = error(cb -> visits.initiateIvrCallback(visit, true, cb));
        assertEquals(409, over.getHttpResponseCode());
    }

    /**
     * For one waiting visit, checks that the payment method stored by waitingVisit can be read and
     * that readiness starts with the tech check not passed and keeps the update. It then checks
     * that adding a device integration succeeds for the visit's member and is answered with 404
     * for another member.
     */
    @Test
    public void followsTheVisitToItsCardAndReadinessAndSendsDeviceDataForIt() throws IOException {
        Consumer member = signIn("dana@example.com");
        Visit visit = visit(waitingVisit(member));
        ConsumerAppointmentManager appointments = sdk().getConsumerAppointmentManager();
        assertNotNull(ok(cb -> sdk().getConsumerPaymentManager().getPaymentMethod(visit, cb)));
        AppointmentReadiness readiness = ok(cb -> appointments.getAppointmentReadiness(visit.getConsumer(), cb));
        assertFalse(readiness.isTechCheckPassed());
        readiness.setTechCheckPassed(true);
        ok(cb -> appointments.updateAppointmentReadiness(visit.getConsumer(), readiness, cb));
        // The cast gives ok's type parameter a target; without it T is inferred as Object and
        // isTechCheckPassed would not compile.
        assertTrue(((AppointmentReadiness) ok(cb -> appointments.getAppointmentReadiness(member, cb))).isTechCheckPassed());

        ConsumerManager consumers = sdk().getConsumerManager();
        assertNotNull(ok(cb -> consumers.addDeviceIntegration(member, consumers.newDeviceIntegrationRequest(visit), cb)));
        // This second member is enrolled and signed in but does not own the visit, so a request
        // built from that visit is expected to be refused with 404.
        Consumer other = signIn("lee@example.com");
        assertEquals(404, error(cb -> consumers.addDeviceIntegration(other, consumers.newDeviceIntegrationRequest(visit), cb))
                .getHttpResponseCode());
    }

    /**
     * Ends a visit with text for its report. It then reads the report by report object and again
     * by visit id, both times with a PDF attachment that must contain the diagnosis.
     */
    @Test
    public void listsTheReportsOfPastVisitsWithTheirPdf() throws IOException {
        Consumer member = signIn("dana@example.com");
        String visitId = waitingVisit(member);
        server.providerJoins(visitId);
        server.providerEnds(visitId, "Rest and drink fluids", "Common cold", "Ibuprofen 200 mg");
        ConsumerManager consumers = sdk().getConsumerManager();

        // Null date bounds apply no date filter, so the one visit made in this test is expected to
        // be the only report.
        List<VisitReport> reports = ok(cb -> consumers.getVisitReports(member, null, null, false, cb));
        assertEquals(1, reports.size());
        VisitReport report = reports.get(0);
        assertTrue(report.getRawDate() > 0);
        assertNotNull(ok(cb -> consumers.getVisitReportDetail(member, report, cb)));
        FileAttachment pdf = ok(cb -> consumers.getVisitReportAttachment(member, report, cb));
        assertEquals("application/pdf", pdf.getType());
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF decodes without error
        // and its header and plain-text content can be matched.
        String text = new String(StreamUtils.readAll(pdf.getInputStream()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("Diagnosis: Common cold"));

        // With a limit of 5, the provider of the visit just ended is expected first.
        List<Provider> seen = ok(cb -> consumers.getPastProviders(member, 5, cb));
        assertEquals("Alice Moreno", seen.get(0).getFullName());
        assertNotNull(ok(cb -> consumers.getVisitReportDetail(member, visitId, cb)));
        FileAttachment byId = ok(cb -> consumers.getVisitReportAttachment(member, visitId, cb));
        assertEquals("application/pdf", byId.getType());
        // A start date two days ahead lies after the only visit, so the filtered list must be
        // empty. Calendar.MONTH counts from 0, hence the +1: a Calendar month of 0 (January)
        // becomes 1 for SDKLocalDate.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        SDKLocalDate from = new SDKLocalDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1,
                later.get(Calendar.DAY_OF_MONTH));
        assertTrue(((List<?>) ok(cb -> consumers.getVisitReports(member, from, true, false, cb))).isEmpty());
    }

    /**
     * A visit with Dr. Moreno that the signed-in member has entered the waiting room of, made as the member app
     * makes it: the card on file through the SDK, then the app's own web services.
     */
    private String waitingVisit(Consumer member) throws IOException {
        CreatePaymentRequest card = sdk().getConsumerPaymentManager().getNewCreatePaymentRequest(member);
        card.setNameOnCard("Dana Reyes");
        card.setCreditCardNumber("4111111111111111");
        card.setCreditCardSecCode("123");
        card.setCreditCardMonth(12);
        // The expiry year is always two years after the current one, so the card stays valid
        // whenever the test runs.
        card.setCreditCardYear(Calendar.getInstance().get(Calendar.YEAR) + 2);
        card.setCreditCardZip("02108");
        card.setAddress1("1 Elm St");
        ok(cb -> sdk().getConsumerPaymentManager().updatePaymentMethod(card, cb));

        // The POST's response is not read. The new visit id is taken as the last one the server
        // lists, which holds only if no other visit is created in between.
        call("POST", "/restws/mem/entities/vidyoEngagement", new FormBody.Builder().add("providerId", "prov-1").build());
        String visitId = server.visitIds().get(server.visitIds().size() - 1);
        // The empty form body is needed because OkHttp refuses a PUT built without a body.
        call("PUT", "/restws/mem/entities/vidyoEngagement/" + visitId + "/startEngagement", new FormBody.Builder().build());
        return visitId;
    }

    /** The visit as the member app hands it to the SDK: read from the server, made from its JSON. */
    private Visit visit(String visitId) throws IOException {
        // makeVisitFromJson builds the SDK Visit from the raw response text. GET passes a null
        // body, which OkHttp requires for GET.
        return AWSDKAmWell.makeVisitFromJson(call("GET", "/restws/api/visit/" + visitId, null));
    }

    /** A call of the app's own web services, signed in as the member (with the token the SDK keeps). */
    private String call(String verb, String path, RequestBody body) throws IOException {
        // A new OkHttpClient is made for each call. The token is the one the SDK holds for this
        // server URL, so the request authenticates as the member signed in last.
        Request request = new Request.Builder().url(server.url() + path).method(verb, body)
                .header("Authorization", "Bearer " + AWSDKAmWell.getAuthToken(server.url())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response. Any non-2xx status fails the test with the
            // verb, path and code in the message.
            assertTrue(verb + " " + path + ": " + response.code(), response.isSuccessful());
            return response.body().string();
        }
    }
}
