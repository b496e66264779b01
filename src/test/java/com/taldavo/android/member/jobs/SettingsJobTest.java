/*
 * Drives the member app through each Settings item the way a member would, against a test server
 * that the @Before method seeds with one web-enrolled member. Each test starts at the tutorial's
 * login and calls logInToSettings, which answers the location request of a first login. Steps are
 * run as one perform script of semicolon-separated actions, and screens are checked with
 * assertScreen. logInAgain logs out and back in to show that a change outlives the session; it
 * expects the open item to be one back press above the settings screen.
 */
package com.taldavo.android.member.jobs;

import org.junit.Before;
import org.junit.Test;

/** The member's settings, each item from the menu's Settings. */
public class SettingsJobTest extends JobTest {

    @Before
    public void memberEnrolledOnTheWeb() {
        // Every test logs in with this email and password, except where the first test changes the
        // password to newsecret456.
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
    }

    private void logIn(String password) {
        // The password is joined into the script unquoted, so a password holding a semicolon would
        // split the step.
        perform("type login_username mia@example.com; type login_password " + password + "; click login_button");
    }

    /** The first login: Android asks for the location, which the member allows. */
    private void logInToSettings(String password) {
        logIn(password);
        // The allow step answers the location request, which comes only on this first login;
        // logInAgain leaves it out.
        perform("allow; menu android:home; click Settings");
    }

    /** Logs out from the menu and in again, back to the settings. */
    private void logInAgain(String password) {
        // The back step returns from the current item to the settings screen before the menu is
        // opened; Log Out is clicked twice before logging in again.
        perform("back; menu android:home; click Log Out; click Log Out");
        logIn(password);
        perform("menu android:home; click Settings");
    }

    @Test
    public void myAccountShowsTheMemberAndSavesItsEditsAndANewPassword() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click My Account");
        assertScreen("MyAccountActivity", "Mia Park", "04/12/1985", "mia@example.com", "(617) 555-0199");

        // the member has no home address: the phone number alone is saved
        perform("click myAccount_editButton; type my_account_edit_phone 2125550100; click my_account_edit_save_btn");
        // The digits typed as 2125550100 are shown as (212) 555-0100, so the screen formats the
        // stored number.
        assertScreen("MyAccountActivity", "(212) 555-0100");

        perform("click myAccount_editButton; type my_account_edit_address1 1 Main St; type my_account_edit_city Boston;"
                + " click my_account_edit_state; click Massachusetts; type my_account_edit_zip_code 02108;"
                + " type my_account_edit_current_password secret124; type my_account_edit_new_password newsecret456;"
                + " click my_account_edit_save_btn");
        // The current password secret124 differs from the enrolled secret123, so the save is
        // refused and the edit screen stays open behind an error dialog.
        assertScreen("MyAccountEditActivity", "[dialog_message] The current password is not correct");

        // Only the current password is typed again; the address and the new password are still in
        // their fields, so this save goes through.
        perform("click OK; type my_account_edit_current_password secret123; click my_account_edit_save_btn");
        assertScreen("MyAccountActivity", "1 Main St, Boston, MA, 02108");

        // Logging in with newsecret456 succeeds only if the password change reached the server.
        logInAgain("newsecret456");
        perform("click My Account");
        assertScreen("MyAccountActivity", "(212) 555-0100", "[myAccount_address_text] 1 Main St / Boston, MA 02108");
    }

    @Test
    public void preferencesForTextRemindersAndAccessibilityAreKeptForTheNextLogin() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click My Preferences");
        // Both switches start unchecked, shown as [ ].
        assertScreen("MyPreferencesActivity", "Text reminders are sent to (617) 555-0199.",
                "[appointment_reminder_switch] [ ]", "[change_accessibility_mode_switch] [ ]");

        perform("click appointment_reminder_switch; click change_accessibility_mode_switch");
        logInAgain("secret123");
        perform("click My Preferences");
        // After a fresh login both switches read [x], so the preferences were stored, not just
        // kept on the screen.
        assertScreen("MyPreferencesActivity", "[appointment_reminder_switch] [x]",
                "[change_accessibility_mode_switch] [x]");
    }

    @Test
    public void theLegalResidenceChangesToTheStateChosen() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click My Location");
        assertScreen("ChangeLocationActivity", "[state_textView] Massachusetts");

        perform("click state_layout; click New York; click save_location_button");
        assertScreen("ChangeLocationActivity", "[state_textView] New York");
        // Leaving the screen and reopening it shows the saved state, not the text left on the
        // screen.
        perform("back; click My Location");
        assertScreen("ChangeLocationActivity", "[state_textView] New York");
    }

    @Test
    public void theServiceKeyIsCheckedByTheServer() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click Service Key; type groupKey_key AB1; click groupKey_btn_Save");
        // The key AB1 is refused: the screen stays open and the field shows the error beside it.
        assertScreen("GroupKeyActivity", "[groupKey_key_label] Service key",
                "[groupKey_key] AB1  <! Please enter a valid service key.>");

        perform("type groupKey_key ACME2024; click groupKey_btn_Save");
        // An accepted key closes the screen and returns to the settings list.
        assertScreen("SettingsActivity", "Service Key");
    }

    @Test
    public void aCardAddedInPaymentInformationIsKept() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click Payment Information; click addCreditCard; type nameOnCreditCard Mia Park;"
                + " type creditCardNumber 4111111111111111; click ccMonthSpinner; click May; click ccYearSpinner;"
                + " click 2028; type ccSecCode 123; type ccAddress1 1 Main St; type ccCity Boston;"
                + " click ccStateFilter; click Massachusetts; type ccZipCode 02108; click btnContinue");
        // The card is listed by brand and by the last four digits of 4111111111111111.
        assertScreen("PaymentInformationActivity", "[ccText] Visa - 1111");

        logInAgain("secret123");
        perform("click Payment Information");
        assertScreen("PaymentInformationActivity", "[ccText] Visa - 1111");
    }

    @Test
    public void theLanguageChosenIsKept() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click Language; click choose_language_view_filter; click Spanish; click btn_Save");
        // Saving closes the language screen; opening it again shows that Spanish was kept.
        assertScreen("SettingsActivity");
        perform("click Language");
        assertScreen("ChangeLanguageActivity", "[text1] Spanish");
    }

    @Test
    public void theSettingsScreensComeBackWhenThePhoneIsTurned() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        // Each screen is rotated right after opening, to check that it is rebuilt with its
        // content.
        perform("click My Account; rotate");
        assertScreen("MyAccountActivity", "[myAccount_name_text] Mia Park");
        perform("back; click Language; rotate");
        assertScreen("ChangeLanguageActivity", "[btn_Save] Save");
        perform("back; click My Health Plan; rotate");
        assertScreen("MyHealthPlanActivity", "[my_health_plan_add_btn] Add a health plan");
        perform("back; click Service Key; rotate");
        assertScreen("GroupKeyActivity", "[groupKey_key_label] Service key");
        perform("back; click About; rotate");
        assertScreen("AboutActivity", "[about_csr_number] 8005550100");
    }

    @Test
    public void aboutAndFaqGiveTheVersionTheSupportNumberAndAnswers() {
        perform("click tutorial_login");
        logInToSettings("secret123");
        perform("click About");
        assertScreen("AboutActivity", "Version 1.0 (", "[about_csr_number] 8005550100");
        perform("back; click FAQ");
        assertScreen("FAQActivity", "How do I see a provider?");
    }

    @Test
    public void theServerSettingsPointTheAppAtAnotherServer() {
        perform("link taldavo://open?referrer=http://127.0.0.1:9");
        assertScreen("SplashActivity", "[dialog_message] Could not connect.");

        // The shake step opens the server settings; saving the test server's URL lets the app go
        // on to the tutorial.
        perform("click OK; shake; type configuration_online_care_base_url_text " + server.url()
                + "; click configuration_save_btn; click OK");
        assertScreen("TutorialActivity", "[tutorial_login]");
    }
}
