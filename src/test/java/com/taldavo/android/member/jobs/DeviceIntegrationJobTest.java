/*
 * Drives the member app through sign-in and the start of a visit against the test server, then
 * checks which screen appears and which exams the server received. Each test first seeds the
 * server with the member's account and one device state: paired with exams, found but unpaired, or
 * matched only in part. Only then does it call startAVisit, so that state is in place when the
 * flow reaches the device screen.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The member's Tyto exam device at the visit's intake: an exam taken on the paired device shared with the visit,
 * a found device paired with a code sent by e-mail, and a device matched only in part sending the member to
 * customer support.
 */
public class DeviceIntegrationJobTest extends JobTest {

    /** Signs in after the app's next start (it checks for devices from then on) and talks to a provider. */
    private void startAVisit() {
        // The link passes the test server's address as the referrer before any login step runs.
        perform("link taldavo://open?referrer=" + server.url());
        // One script of semicolon-separated steps: log in, allow the prompt, pick the
        // available-now practice and the provider, and continue into the visit; every test asserts
        // the device screen right after this.
        perform("click tutorial_login; type login_username ann@example.com; type login_password secret123;"
                + " click login_button; allow; click practice_card_type_availableNow; click Alice Moreno;"
                + " click provider_details_btnTalkNow; click get_started_ContinueBtn");
    }

    @Test
    public void anExamOfThePairedTytoDeviceIsSharedWithTheVisit() {
        server.memberEnrolledOnWeb("ann@example.com", "secret123", "Ann", "Lee");
        server.tytoPaired("ann@example.com", "Heart", "Lungs");
        startAVisit();
        assertScreen("TytoIntegrationActivity", "Choose exam data to share", "Heart", "Lungs");

        perform("click Heart; click Continue");
        assertScreen("StartVisitActivity", "Your Visit");
        // Two exams were offered but only Heart was clicked, so the server must hold exactly one
        // shared exam.
        assertEquals(1, server.sharedExams().size());
    }

    @Test
    public void anExamThatCannotReachTheServerIsNotSharedAndSaysSo() {
        server.memberEnrolledOnWeb("ann@example.com", "secret123", "Ann", "Lee");
        server.tytoPaired("ann@example.com", "Heart");
        startAVisit();
        perform("click Heart");
        // Stopping the server after the exam is chosen and before Continue makes only the share
        // request fail; the app must stay on the device screen and show a connection-error dialog.
        server.stop();
        perform("click Continue");
        assertScreen("TytoIntegrationActivity",
                "[dialog_message] Could not connect. Please check your connection and try again.");
    }

    @Test
    public void aFoundDeviceIsPairedWithTheCodeSentByEmail() {
        server.memberEnrolledOnWeb("ann@example.com", "secret123", "Ann", "Lee");
        server.tytoFound("ann@example.com");
        startAVisit();
        assertScreen("TytoIntegrationActivity", "To share exam data, pair your exam device with your account.");

        perform("click pair_my_acct_Btn");
        assertScreen("TytoIntegrationActivity", "A code was sent to ann@example.com.");
        String code = server.pairingCodeSent("ann@example.com");
        // The leading x makes the first code wrong, so the error dialog and the return to the code
        // prompt are checked before the right code is sent.
        perform("type pairing_code_field x" + code + "; click submit_pairing_code_Btn");
        assertScreen("TytoIntegrationActivity", "[dialog_message] Taldavo could not complete the request. Please try again.");
        perform("click OK");
        assertScreen("TytoIntegrationActivity", "A code was sent to ann@example.com.");
        perform("type pairing_code_field " + code + "; click submit_pairing_code_Btn");
        assertScreen("TytoIntegrationActivity", "Your account is paired.");
    }

    @Test
    public void aDeviceMatchedOnlyInPartSendsTheMemberToSupportAndTheVisitGoesOn() {
        server.memberEnrolledOnWeb("ann@example.com", "secret123", "Ann", "Lee");
        server.tytoPartlyMatched("ann@example.com");
        startAVisit();
        assertScreen("TytoIntegrationActivity", "For help with your exam device, call 8005550100.");

        // Dismissing the support message still leads on to the visit, and the server must hold no
        // shared exam.
        perform("click OK");
        assertScreen("StartVisitActivity", "Your Visit");
        assertTrue(server.sharedExams().isEmpty());
    }
}
