package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.visit.Visit;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A guest the member invited by e-mail joins the member's video visit from the invitation's link. The member is on
 * another phone: the member's side is made as an app that integrates the SDK makes it (the visit through the app's
 * web services, the invitation through the SDK); the guest's side runs on this app's screens.
 */
public class GuestVisitJobTest extends SdkJobTest {

    @Test
    public void anInvitedGuestJoinsTheVisitFromTheLink() throws IOException {
        // The member's side needs the member signed in, because call() sends the token the SDK
        // keeps.
        signIn("dana@example.com");
        String visitId = waitingVisit();
        // inviteGuest takes an SDK Visit, so one is made from the JSON of the app's own visit
        // service.
        Visit visit = AWSDKAmWell.makeVisitFromJson(call("GET", "/restws/api/visit/" + visitId, null));
        ok(cb -> sdk().getVisitManager().inviteGuest(visit, "grandma@example.com", cb));
        List<String> invites = server.videoInvites(visitId);
        // Exactly one invitation is sent, and its id is what the link carries.
        assertEquals(1, invites.size());

        perform("link taldavo://open?videoInviteId=" + invites.get(0));
        assertScreen("JoinVideoConferenceActivity", "Enter your name and email to join the visit.");
        // The guest gives an address other than the invited one, so the refusal below is reached.
        perform("type editTextName Rose Reyes; type editTextEmailAddress grandpa@example.com; click video_participant_btnDone; allow");
        // the server refuses an address the invitation was not sent to
        assertScreen("JoinVideoConferenceActivity", "grandpa@example.com  <! Please enter a valid email address.>");
        // Only the address is typed again, and the name stays as entered.
        perform("type editTextEmailAddress grandma@example.com; click video_participant_btnDone");
        assertScreen("WaitingRoomActivity", "Please wait. The visit starts when the provider joins.", "Cancel");

        server.providerJoins(visitId);
        // The wait lets the waiting room notice that the provider joined.
        perform("wait 6000");
        assertScreen("GuestConsoleActivity", "[awsdk_visit_time_left] 15 minutes left", "Leave Visit");
        server.providerEnds(visitId, null, null, null);
        perform("wait 6000");
        assertScreen("VideoConferenceEndedActivity", "[end_message] The visit has ended.", "OK");
    }

    /** A visit with Dr. Moreno that the signed-in member has entered the waiting room of. */
    private String waitingVisit() throws IOException {
        call("POST", "/restws/mem/entities/vidyoEngagement", new FormBody.Builder().add("providerId", "prov-1").build());
        // The last id is the visit that the POST above just created.
        String visitId = server.visitIds().get(server.visitIds().size() - 1);
        call("PUT", "/restws/mem/entities/engagement/" + visitId + "/applyAndroidCoupon",
                new FormBody.Builder().add("couponCode", "SAVE49").build());
        call("PUT", "/restws/mem/entities/vidyoEngagement/" + visitId + "/startEngagement", new FormBody.Builder().build());
        return visitId;
    }

    /** A call of the member app's own web services, signed in as the member (with the token the SDK keeps). */
    private String call(String verb, String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(server.url() + path).method(verb, body)
                .header("Authorization", "Bearer " + AWSDKAmWell.getAuthToken(server.url())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any status other than 2xx fails the job with the verb, path and code.
            assertTrue(verb + " " + path + ": " + response.code(), response.isSuccessful());
            // The body is read inside the try, before the response is closed.
            return response.body().string();
        }
    }
}
