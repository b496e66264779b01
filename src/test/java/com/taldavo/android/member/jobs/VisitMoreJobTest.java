/*
 * Covers the turns a visit can take beyond the plain video path, each test scripting the member's
 * side with perform while calls on the fake server act for the provider. Most tests begin with
 * signIn and then waitForAlice, which runs the short intake and pays with a coupon matching the
 * full price, so no card is added, and returns the id of the visit the server just created.
 * Waiting is done either with fixed "wait" steps or by polling in 250 ms steps until an activity
 * or a text appears, and the assertScreen that follows decides. Counts from visitIds show whether
 * a step made a new visit.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The visit's other turns: the provider declining or handing the member to another provider, a quick transfer
 * suggested to the waiting member, the practice's first available provider (and the search ending when none is free),
 * a phone visit, the chat in the waiting room, a visit for the member's child, a link that opens the member's
 * appointment, an appointment kept on another device, the intake of the last visit reused, a chat visit, a video visit
 * of a practice whose visits use Pexip (ended by the member), and the cost of a visit covered by the member's health plan.
 */
public class VisitMoreJobTest extends JobTest {

    private static final String EMAIL = "ann@example.com";

    private void signIn() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Ann", "Lee");
        // Unlike the sign-in of the full-visit test, no device location is set before logging in.
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123; click login_button; allow");
    }

    /** The intake with its fewest steps, from "Your Visit": a topic, the pharmacy, the health history as it is, no insurance. */
    private void intake() {
        // Expects to begin on the topic page, so callers first press get_started_ContinueBtn; the
        // pharmacy is found by ZIP search and picked from the list, and the history, medication
        // and vitals pages are passed without entries.
        perform("click Cold or flu\n"
                + "click your_visit_choose_pharmacy; click choose_pharmacy_type_retail\n"
                + "type choose_pharmacy_search_text 02108; click choose_pharmacy_searchBtn\n"
                + "click Main Street Pharmacy; click choose_pharmacy_list_btn\n"
                + "click your_visit_disclaimer_checkbox; click your_visit_continue_btn\n"
                + "click medical_history_continue_btn; click medications_continue_btn; click vitals_continue_btn\n"
                + "click review_insurance_no_insurance_check; click review_insurance_btnContinue");
    }

    /** Dr. Moreno's video visit, free with a coupon, up to her waiting room; returns the visit. */
    private String waitForAlice() {
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow\n"
                + "click get_started_ContinueBtn");
        intake();
        // The coupon matches the 49.00 price shown to an uninsured member; the final allow answers
        // the prompt raised on continuing.
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue; allow");
        assertScreen("WaitingRoomActivity", "Contacting Alice Moreno");
        // Read right after the waiting room shows, so the id is the visit this call just created.
        return lastVisit();
    }

    /** Lets time pass until the app shows that activity, at most the given time. */
    private void awaitScreen(String activity, long maxMs) {
        // Polls every 250 ms and stops as soon as the current activity's simple class name matches
        // or the waited total reaches maxMs; with 6000 it waits at most 24 times. It never fails
        // on its own, and a timeout just leaves the next assertScreen to report the wrong screen.
        for (long waited = 0; waited < maxMs && !activity.equals(host.current().getClass().getSimpleName()); waited += 250) {
            host.waitFor(250);
        }
    }

    private String lastVisit() {
        List<String> visits = server.visitIds();
        return visits.get(visits.size() - 1);
    }

    @Test
    public void theProviderDeclinesTheWaitingMemberWithANote() {
        signIn();
        String visit = waitForAlice();
        // A null third argument names no provider to hand over to, so this is a plain decline; the
        // handover test passes one there.
        server.providerDeclines(visit, "Please see a pediatrician", null);
        perform("wait 6000");
        assertScreen("VisitEndedActivity", "Alice Moreno declined the visit.", "Note from Alice Moreno: Please see a pediatrician");
        // A declined visit is left CANCELED on the server.
        assertEquals("CANCELED", server.visitState(visit));

        // From the declined screen the member goes back to the practice's provider list.
        perform("click btn_find_another_provider");
        assertScreen("ShowPracticeProvidersActivity");
    }

    @Test
    public void theProviderHandsTheWaitingMemberToAnotherProvider() {
        signIn();
        String visit = waitForAlice();
        // Naming another provider's id turns the decline into a handover to that provider.
        server.providerDeclines(visit, "Dr. Nguyen can help", "prov-3");
        // the app's next status poll takes the member to the transfer screen, shown for a few seconds
        awaitScreen("ProviderTransferredActivity", 6000);
        assertScreen("ProviderTransferredActivity", "You are being transferred to Clara Nguyen, Psychology.");

        // Once the transfer screen's few seconds pass, the second provider's intake starts over
        // from Get Started.
        perform("wait 5000");
        assertScreen("StartVisitActivity", "Get Started");
        // Dr. Nguyen does not prescribe: the intake asks for no pharmacy, and her practice takes no insurance
        perform("click get_started_ContinueBtn; click Cold or flu; click your_visit_disclaimer_checkbox\n"
                + "click your_visit_continue_btn; click medical_history_continue_btn; click medications_continue_btn\n"
                + "click vitals_continue_btn; type couponTextField save79; click btnApplyCoupon; click btnContinue");
        // The second provider's waiting room shows that a new visit was made with her.
        assertScreen("WaitingRoomActivity", "Contacting Clara Nguyen");
    }

    @Test
    public void theWaitingMemberTakesASuggestedQuickTransfer() {
        signIn();
        // The true flag asks for a quick transfer, which the waiting room marks with
        // provider_transfer_quick beside the suggested name.
        server.providerSuggestsTransfer(waitForAlice(), "prov-3", true);
        perform("wait 6000");
        assertScreen("WaitingRoomActivity", "Alice Moreno is not available right now.", "[provider_transfer_name] Clara Nguyen",
                "[provider_transfer_quick]");

        // a quick transfer keeps the intake and the cost: no new intake, straight to her waiting room
        perform("click provider_transfer_accept");
        // the transfer screen shows for a few seconds (again, should the old waiting room's last status come in late)
        for (long waited = 0; waited < 15000 && !host.shows("Contacting Clara Nguyen"); waited += 250) {
            // Waits on the text rather than the activity, because the waiting room shows both
            // before and after the transfer screen; at most 60 polls of 250 ms.
            host.waitFor(250);
        }
        assertScreen("WaitingRoomActivity", "Contacting Clara Nguyen");
        // Two visits exist: accepting made a new one on the server even though the member went
        // through no new intake.
        assertEquals(2, server.visitIds().size());
    }

    @Test
    public void theFirstAvailableProviderOfThePracticeSeesTheMember() {
        signIn();
        // Starting from the practice instead of a provider lets the server match the first free
        // one, here the same provider waitForAlice picks.
        perform("click practice_card_type_availableNow; click practice_providers_get_started_btn");
        assertScreen("StartVisitActivity", "Get Started");
        perform("click get_started_ContinueBtn");
        intake();
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue; allow");
        assertScreen("WaitingRoomActivity", "Contacting Alice Moreno");
    }

    @Test
    public void theSearchForTheFirstAvailableProviderEndsWhenNoneIsFree() {
        server.memberEnrolledOnWeb("bob@example.com", "secret123", "Bob", "Stone");
        // A second member's visit in progress with prov-1 keeps that provider busy, which the
        // practice list shows as one patient waiting.
        server.visitInProgress("bob@example.com", "prov-1");
        signIn();
        perform("click practice_card_type_availableNow");
        assertScreen("ShowPracticeProvidersActivity", "[practice_providers_list_item_provider_availability] 1 patient waiting");
        perform("click practice_providers_get_started_btn; click get_started_ContinueBtn");
        intake();
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue");
        // With the only provider busy, the search ends on the matchmaker's message and an OK
        // button instead of a waiting room.
        assertScreen("MatchmakerActivity", "No provider is free right now.", "[matchmaker_exhausted_btn] OK");
    }

    @Test
    public void aPhoneVisitCallsTheMemberAndEndsInTheWrapUp() {
        signIn();
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow\n"
                + "click Phone visit; type get_started_phone_number_text 6175550123; click get_started_ContinueBtn\n"
                + "click Choose an answer; click A friend");
        intake();
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue");
        // The ten typed digits come back formatted as a phone number on the waiting screen.
        assertScreen("PhoneWaitingRoomActivity", "Contacting Alice Moreno", "Calling you at (617) 555-0123");
        String visit = lastVisit();
        server.providerJoins(visit);
        // the screen keeps saying so at the next status
        perform("wait 11000");
        assertScreen("PhoneWaitingRoomActivity", "Alice Moreno is ready and will call you now.", "Calling you at (617) 555-0123");
        // A null prescription leaves none to show; this visit goes straight to the wrap-up, with
        // no end-of-visit screen as in the video tests.
        server.providerEnds(visit, "Rest and fluids", "Common cold", null);
        perform("wait 6000");
        assertScreen("WrapUpActivity", "Your visit with Alice Moreno, Family Medicine, has ended.", "Rest and fluids");
    }

    @Test
    public void theCostOfAVisitCoveredByTheHealthPlanIsWorkedOutFirst() {
        signIn();
        perform("click practice_card_type_availableNow; click practice_providers_get_started_btn; click get_started_ContinueBtn\n"
                + "click Cold or flu; click your_visit_choose_pharmacy; click choose_pharmacy_type_retail\n"
                + "type choose_pharmacy_search_text 02108; click choose_pharmacy_searchBtn; click Main Street Pharmacy\n"
                + "click choose_pharmacy_list_btn; click your_visit_disclaimer_checkbox; click your_visit_continue_btn\n"
                + "click medical_history_continue_btn; click medications_continue_btn; click vitals_continue_btn");
        // the member's plan, chosen at the intake's insurance step: its copay is checked with the payer
        perform("click review_insurance_have_insurance_check; click Choose a health plan; click Blue Valley Health\n"
                + "type health_plan_subscriber_id BV12345; click review_insurance_btnContinue");
        // With the plan chosen, its copay replaces the 49.00 price with 10.00 before any coupon is
        // applied.
        assertScreen("PaymentInfoActivity", "Your card will be charged the cost shown below", "$10.00");
        perform("type couponTextField save5; click btnApplyCoupon");
        // The coupon is taken off the copay, not the full price: 10.00 becomes 5.00.
        assertScreen("PaymentInfoActivity", "Your card will be charged the cost shown below", "$5.00");
    }

    @Test
    public void aChatVisitShowsTheProvidersChat() {
        signIn();
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow\n"
                + "click Chat visit; click get_started_ContinueBtn");
        intake();
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue");
        assertScreen("WaitingRoomActivity", "Contacting Alice Moreno");
        String visit = lastVisit();
        server.providerJoins(visit);
        server.providerSendsChat(visit, "Hello Ann, what brings you here today?");
        // A chat visit opens a chat screen instead of the video console once the provider joins
        // and writes.
        awaitScreen("ConsumerChatActivity", 6000);
        assertScreen("ConsumerChatActivity", "Hello Ann, what brings you here today?");
        perform("type Type a message I have a cough; click awsdk_visit_chat_console_send");
        // After sending, the member's text shows in the chat and the input shows its hint again,
        // so it was cleared.
        assertScreen("ConsumerChatActivity", "I have a cough", "(Type a message)");

        // Only a summary is given and the other two are null; the chat still ends on the
        // end-of-visit screen.
        server.providerEnds(visit, "Rest and fluids", null, null);
        awaitScreen("EndConversationActivity", 6000);
        assertScreen("EndConversationActivity", "Alice Moreno ended the visit.");
    }

    @Test
    public void aPexipVideoVisitStartsWhenTheProviderJoinsAndTheMemberEndsIt() {
        signIn();
        // The second provider is found by search; her intake has no pharmacy page and no insurance
        // page, as the handover test also shows.
        perform("click search; type search_src_text nguyen; enter search_src_text; click Clara Nguyen\n"
                + "click provider_details_btnTalkNow; click get_started_ContinueBtn; click Cold or flu\n"
                + "click your_visit_disclaimer_checkbox; click your_visit_continue_btn; click medical_history_continue_btn\n"
                + "click medications_continue_btn; click vitals_continue_btn; type couponTextField save79\n"
                + "click btnApplyCoupon; click btnContinue; allow");
        assertScreen("WaitingRoomActivity", "Contacting Clara Nguyen");
        String visit = lastVisit();
        server.providerJoins(visit);
        // For this provider's practice, joining opens a different video activity from the console
        // that the full-visit test sees.
        awaitScreen("ConsumerVideoActivity", 6000);
        assertScreen("ConsumerVideoActivity", "Clara Nguyen", "Psychology", "[awsdk_button_toggle_mic]");

        // the member ends it at once: the wrap-up has no notes, but its heading, feedback and Done
        perform("click awsdk_button_end; click button1");
        awaitScreen("WrapUpActivity", 6000);
        assertScreen("WrapUpActivity", "Your visit with Clara Nguyen, Psychology, has ended.", "How did you hear about us?");
        perform("type consumer_ratingbar_provider 5; type consumer_ratingbar_engagement 4; click consumer_ratings_button_ok\n"
                + "click consumer_feedback_view_filter; click A friend; click btn_wrapup_done");
        // Done returns to the practice's provider list, which here shows the second provider.
        assertScreen("ShowPracticeProvidersActivity", "Clara Nguyen");
    }

    @Test
    public void theProviderChatsWithTheMemberInTheWaitingRoom() {
        signIn();
        String visit = waitForAlice();
        server.providerSendsChat(visit, "Hello Ann, I will be with you soon");
        perform("wait 6000");
        // A provider's message in the waiting room first shows a joined line, then the message
        // itself.
        assertScreen("WaitingRoomActivity", "Dr. Alice Moreno joined the chat.", "Hello Ann, I will be with you soon");
        perform("type chatItemEdit I have a fever; click chatSendButton");
        assertScreen("WaitingRoomActivity", "I have a fever");
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aParentStartsAVisitForTheChild() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Ann", "Lee");
        // The child is added on the server before logging in, so the start screen offers both the
        // member and the child.
        server.childAddedOnWeb(EMAIL, "Leo", "Lee", "2019-05-01");
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123; click login_button; allow\n"
                + "click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow");
        assertScreen("StartVisitActivity", "Me", "Leo Lee");
        perform("click Leo Lee; click get_started_ContinueBtn");
        intake();
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue; allow");
        assertScreen("WaitingRoomActivity", "Contacting Alice Moreno");
        // The server records the child, not the signed-in member, as the visit's patient.
        assertEquals("Leo Lee", server.visitPatient(lastVisit()));
    }

    @Test
    public void aLinkOpensTheMembersAppointment() {
        signIn();
        String appointment = server.appointmentBooked(EMAIL, "prov-1", 5, "VIDEO");
        // The appointment id goes into the app's link as engagementId, and opening it lands on
        // that visit's start screen.
        perform("link taldavo://open?engagementId=" + appointment);
        assertScreen("StartVisitActivity", "Get Started");
    }

    @Test
    public void aMemberWhoWillUseAnotherDeviceForTheAppointmentIsToldSo() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Ann", "Lee");
        server.appointmentBooked(EMAIL, "prov-1", 24 * 60, "VIDEO");
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123; click login_button; allow\n"
                + "click continue_btn; click continue_btn");
        assertScreen("CheckDeviceForVisitActivity", "I will use this device for the visit");
        // Answering no leads to the screen telling the member to use the other device, then Done
        // lists the appointments.
        perform("click no_btn");
        assertScreen("VisitNotOnThisDeviceActivity", "Please install the app on the device you will use for your visit");
        perform("click done_btn");
        assertScreen("ShowAppointmentsActivity", "With Alice Moreno, Family Medicine");
    }

    @Test
    public void aMemberBackWithTheSameProviderReusesTheLastVisitsIntake() {
        signIn();
        String first = waitForAlice();
        server.providerJoins(first);
        perform("wait 6000");
        server.providerEnds(first, "Rest and fluids", "Common cold", null);
        perform("wait 6000; click btn_continue\n"
                + "type consumer_ratingbar_provider 4; type consumer_ratingbar_engagement 5; click consumer_ratings_button_ok\n"
                + "click consumer_feedback_view_filter; click A friend; click btn_wrapup_done");

        perform("click Alice Moreno; click provider_details_btnTalkNow");
        // Going back to the same provider after a finished visit offers the speed pass instead of
        // the intake.
        assertScreen("SpeedPassActivity", "Welcome back, Ann!", "You had a video visit recently.");
        perform("click continue_speed_pass_button");
        // Continuing skips the whole intake and goes straight to payment at the full 49.00.
        assertScreen("PaymentInfoActivity", "$49.00");
        perform("type couponTextField save49; click btnApplyCoupon; click btnContinue");
        assertScreen("WaitingRoomActivity", "Contacting Alice Moreno");
        // The speed pass still makes a new visit, the second on the server.
        assertEquals(2, server.visitIds().size());
    }
}
