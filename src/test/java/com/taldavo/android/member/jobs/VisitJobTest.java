/*
 * Runs one member through a whole video visit: perform scripts the member's taps and typing, while
 * calls on the fake server act for the provider. The assertions check each screen the app reaches
 * and, at the end, what the server recorded from the wrap-up. The helpers must run in order:
 * signIn first, then the provider choice, then intake (which builds on intakeToInsurance), then
 * addCard on the payment screen. A second test stops at the insurance step to check the plan
 * prompt, and a third follows the same path but leaves an added report address empty. The fixed
 * "wait" steps after each server change give the app time to notice it.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.taldavo.sdk.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/**
 * A visit from its intake to its wrap-up: the intake wizard, the payment, the waiting room, the provider
 * joining and ending the visit in the SDK's console (where the member mutes the mic and the speaker), and the
 * member's wrap-up, whose report goes to an address the member adds.
 */
public class VisitJobTest extends JobTest {

    /**
     * The member's login is reused by signIn and checked again in the server's report list, where
     * it comes first, ahead of the address added at the wrap-up.
     */
    private static final String EMAIL = "ann@example.com";

    /** A member who enrolled on the web signs in, in Boston, and lands on the home screen. */
    private void signIn() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Ann", "Lee");
        // The location step puts the device in Massachusetts, the same state the card's billing
        // address picks later; the trailing allow answers the prompt raised after logging in.
        perform("location 42.3570 -71.0630 1 Main St, Boston, Massachusetts, 02108, US\n"
                + "click tutorial_login; type login_username " + EMAIL + "; type login_password secret123; click login_button; allow");
    }

    /** The intake's topic, pharmacy (near the member, on the map), health history, medication and vitals, no insurance. */
    private void intake() {
        // Building on intakeToInsurance means only the last answer differs between the full visit
        // and the insurance test.
        intakeToInsurance();
        perform("click review_insurance_no_insurance_check; click review_insurance_btnContinue");
    }

    /**
     * Stops on the insurance step so each caller can choose either answer there; the pharmacy is
     * picked from the map here, not from a list.
     */
    private void intakeToInsurance() {
        perform("click get_started_ContinueBtn\n"
                + "click Cold or flu\n"
                + "click your_visit_choose_pharmacy; click choose_pharmacy_type_retail; click choose_pharmacy_searchBtn\n"
                + "click pharmacy_map_toggle; marker Main Street Pharmacy; click select_pharmacy_button\n"
                + "click your_visit_disclaimer_checkbox; click your_visit_continue_btn\n"
                + "click Asthma; click Penicillin; click medical_history_continue_btn\n"
                + "type medications_edit_text Ibu; click medications_search_btn; click Ibuprofen\n"
                + "click medications_continue_btn\n"
                + "type vitals_systolic_text 120; type vitals_diastolic_text 80; click vitals_continue_btn");
    }

    /** A card added on the payment screen. */
    private void addCard() {
        // The expiry year is always three years past the current one, so the card is never expired
        // whenever the test runs; in a year Y the spinner is clicked on Y+3.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3);
        perform("click addCreditCard\n"
                + "type nameOnCreditCard Ann Lee; type creditCardNumber 4111111111111111\n"
                + "click ccMonthSpinner; click December; click ccYearSpinner; click " + year + "\n"
                + "type ccSecCode 123; type ccAddress1 1 Main St; type ccCity Boston\n"
                + "click ccStateFilter; click Massachusetts; type ccZipCode 02108; click btnContinue");
    }

    /** A toggle of the video console as a person sees it: what it says it does, and whether it can be tapped. */
    private String toggle(int id) {
        // Looks the view up in whichever activity is current, so it must be called while the
        // console is on screen; an id missing from that layout gives null and fails on the next
        // line.
        View toggle = host.current().findViewById(id);
        // Adds " (disabled)" only for a view that can't be tapped, so the assertions that expect
        // the bare description also prove both toggles stay enabled after being pressed.
        return toggle.getContentDescription() + (toggle.isEnabled() ? "" : " (disabled)");
    }

    private String lastVisit() {
        // The newest visit is taken to be the last id the server lists; with no visit yet, get(-1)
        // would throw, so call this only after the payment step created one.
        List<String> visits = server.visitIds();
        return visits.get(visits.size() - 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aMemberSeesAProviderByVideoFromTheIntakeToTheWrapUp() {
        signIn();
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow");
        assertScreen("StartVisitActivity", "Get Started", "Me", "Video visit");
        intake();
        // Without insurance the full price shows; the coupon below takes it from 49.00 to 39.00,
        // so that code is worth 10.00 off.
        assertScreen("PaymentInfoActivity", "$49.00");

        perform("type couponTextField save10; click btnApplyCoupon");
        assertScreen("PaymentInfoActivity", "$39.00", "[couponAppliedLabel] Coupon applied");
        addCard();
        assertScreen("PaymentInfoActivity", "Visa - 1111");

        perform("click btnContinue; allow; back");
        assertScreen("WaitingRoomActivity", "Contacting Alice Moreno");
        String visit = lastVisit();
        // Until the provider is made to join, the server still holds the visit in the WAITING
        // state.
        assertEquals("WAITING", server.visitState(visit));

        server.providerJoins(visit);
        perform("wait 6000");
        assertScreen("ConsumerConsoleActivity", "End Visit", "[awsdk_button_invite_guest]");
        // Pressing each toggle once flips it, which the descriptions read back as muted and off.
        perform("click awsdk_button_toggle_mic; click awsdk_button_toggle_speaker");
        assertEquals("Microphone muted", toggle(R.id.awsdk_button_toggle_mic));
        assertEquals("Speaker off", toggle(R.id.awsdk_button_toggle_speaker));

        server.providerEnds(visit, "Rest and fluids", "Common cold", "Ibuprofen 200mg");
        perform("wait 6000");
        assertScreen("EndConversationActivity", "Alice Moreno ended the visit.");

        perform("click btn_continue");
        // The wrap-up repeats the three strings passed to providerEnds, the pharmacy picked on the
        // map and the discounted 39.00, so the coupon carries through to the end.
        assertScreen("WrapUpActivity", "Rest and fluids", "Common cold", "Ibuprofen 200mg", "Main Street Pharmacy",
                "Your cost for this visit: $39.00", "Rate your provider");
        perform("type consumer_ratingbar_provider 4; type consumer_ratingbar_engagement 5; click consumer_ratings_button_ok\n"
                + "click consumer_feedback_view_filter; click A friend\n"
                + "click wrapup_share_item_check; click wrapup_email_add; type wrapup_share_item_input dan@example.com\n"
                + "click hipaa_releases_checkbox; click btn_wrapup_done");
        assertScreen("ShowPracticeProvidersActivity", "Taldavo Urgent Care");
        // The server's record joins both ratings, the feedback answer, the report list (member
        // first, then the added address) and the coupon in upper case, as the server stores it.
        assertEquals("provider 4, visit 5, feedback A friend, report to [" + EMAIL + ", dan@example.com], coupon SAVE10",
                server.visitWrapUp(visit));
    }

    @Test
    public void aMemberWhoSaysSheHasInsuranceCannotGoOnWithoutAPlan() {
        signIn();
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow");
        intakeToInsurance();
        perform("click review_insurance_have_insurance_check; click review_insurance_btnContinue");
        // Choosing insurance without picking a plan keeps the member on the intake screen with
        // this prompt instead of going on to payment.
        assertScreen("StartVisitActivity", "Please choose a health plan.");
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void anAddressRowLeftEmptyDoesNotHoldUpTheWrapUp() {
        signIn();
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow");
        intake();
        addCard();
        perform("click btnContinue; allow; back");
        String visit = lastVisit();
        server.providerJoins(visit);
        perform("wait 6000");
        server.providerEnds(visit, "Rest and fluids", "Common cold", "Ibuprofen 200mg");
        // wrapup_email_add opens an address row, but nothing is typed into it and neither the
        // share box nor the release box is ticked; Done must still lead back to the practice.
        perform("wait 6000; click btn_continue; click consumer_ratings_button_ok\n"
                + "click consumer_feedback_view_filter; click A friend; click wrapup_email_add; click btn_wrapup_done");
        assertScreen("ShowPracticeProvidersActivity", "Taldavo Urgent Care");
    }
}
