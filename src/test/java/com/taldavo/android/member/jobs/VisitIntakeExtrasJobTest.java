/*
 * Walks the visit intake to its side screens as a member enrolled and logged in before each test.
 * Each test repeats the intake path from a practice card or a search to the provider's talk-now
 * and get-started screens, then opens one side screen and checks it or the intake screen it
 * returns to. The health-summary test must pass through history and medications first so the
 * summary has content.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

/**
 * The visit intake's side screens: a photo attached to the visit, opened and deleted, the member's health summary
 * as the intake has filled it, a link of a practice's intake question opened in the app's web view, and the address
 * a mail-order pharmacy ships to, given by a member without a home address.
 */
public class VisitIntakeExtrasJobTest extends JobTest {

    @Before
    public void signIn() {
        server.memberEnrolledOnWeb("ann@example.com", "secret123", "Ann", "Lee");
        perform("click tutorial_login; type login_username ann@example.com; type login_password secret123;"
                + " click login_button; allow");
    }

    /**
     * The attachment is matched only by its name prefix. After deleting, the add link goes back to
     * its first-image label and the name view is gone.
     */
    @Test
    public void aPhotoAttachedToTheVisitIsOpenedAndDeleted() {
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow;"
                + " click get_started_ContinueBtn; click Add an image; allow; click btn_take_pic; click btn_use_pic");
        assertScreen("StartVisitActivity", "[photo_attachment_name] photo_", "Add another image");

        perform("click photo_attachment_name");
        assertScreen("EditPhotoActivity", "Delete");
        perform("click Delete");
        assertScreen("StartVisitActivity", "[attach_photo_text] Add an image");
        assertFalse(host.shows("[photo_attachment_name]"));
    }

    @Test
    public void theHealthSummaryShowsTheHistoryAndMedicationsOfTheIntake() {
        // Retail pharmacy, disclaimer, one condition, one allergy and a searched medication are
        // all entered so that the summary shows each under its own heading.
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow\n"
                + "click get_started_ContinueBtn; click Cold or flu\n"
                + "click your_visit_choose_pharmacy; click choose_pharmacy_type_retail\n"
                + "type choose_pharmacy_search_text 02108; click choose_pharmacy_searchBtn\n"
                + "click Main Street Pharmacy; click choose_pharmacy_list_btn\n"
                + "click your_visit_disclaimer_checkbox; click your_visit_continue_btn\n"
                + "click Asthma; click Penicillin; click medical_history_continue_btn\n"
                + "type medications_edit_text Ibu; click medications_search_btn; click Ibuprofen\n"
                + "click medications_continue_btn");
        assertScreen("StartVisitActivity", "Share my health summary");

        perform("click share_health_summary_image");
        assertScreen("ShowHealthSummaryActivity", "[healthSummary_conditions_title] Conditions", "Asthma",
                "[healthSummary_medications_title] Medications", "Ibuprofen", "[healthSummary_allergies_title] Allergies",
                "Penicillin");
    }

    @Test
    public void aMemberWithoutAHomeAddressGivesTheAddressAMailOrderPharmacyShipsTo() {
        // A mail-order pharmacy leads to the shipping form for this member, who has no home
        // address. The address entered there is shown on the visit screen with the pharmacy's
        // name.
        perform("click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow\n"
                + "click get_started_ContinueBtn; click your_visit_choose_pharmacy; click choose_pharmacy_type_mail_order\n"
                + "type choose_pharmacy_search_text 73301; click choose_pharmacy_searchBtn; click MailRx\n"
                + "click choose_pharmacy_list_btn; type shipping_address1 9 Elm St; type shipping_city Boston\n"
                + "click shipping_state; click Massachusetts; type shipping_zip 02108; click shipping_address_continue_btn");
        assertScreen("StartVisitActivity", "[your_visit_pharmacy_name] MailRx",
                "[your_visit_pharmacy_mailorder_address] 9 Elm St / Boston, MA 02108");
    }

    @Test
    public void aLinkInThePracticesIntakeQuestionOpensInTheAppsWebView() {
        // Search leads to the provider whose practice asks an intake question containing a link.
        // Tapping the link's text opens the app's web view at that address, and Close returns to
        // the intake.
        perform("click search; type search_src_text nguyen; enter search_src_text; click Clara Nguyen;"
                + " click provider_details_btnTalkNow; click get_started_ContinueBtn");
        assertScreen("StartVisitActivity", "Please read your first visit. What would you like to talk about?");

        perform("click your first visit");
        assertScreen("WebViewActivity", "(web) https://telehealth.example/therapy/first-visit");
        perform("click Close");
        assertScreen("StartVisitActivity", "What would you like to talk about?");
    }
}
