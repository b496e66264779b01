/*
 * Covers settings and help screens reached outside the main settings path: accessibility chosen
 * from the tutorial before enrollment, the card form's security-code help, and the forgot-password
 * form. logInToSettings here both enrols the member and logs in, so tests that call it need no
 * other setup. The login-help test enrols the member only after the malformed address has been
 * refused.
 */
package com.taldavo.android.member.jobs;

import org.junit.Test;

/**
 * More of the member's settings and help: the accessibility mode chosen before signing up, where a card's security
 * code is, and the login help's checks.
 */
public class SettingsMoreJobTest extends JobTest {

    private void logInToSettings() {
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
        // Answers the location prompt of a first login before opening Settings from the menu.
        perform("click tutorial_login; type login_username mia@example.com; type login_password secret123; click login_button;"
                + " allow; menu android:home; click Settings");
    }

    @Test
    public void theAccessibilityModeChosenBeforeSigningUpIsKeptForTheNewMember() {
        // The switch starts off on this screen, and saving it returns to the tutorial.
        perform("click accessibilityOptionsLink");
        assertScreen("AccessiblityModeActivity", "8005550100", "[accessible_mode_switch] [ ] Accessibility mode",
                "[accessible_mode_save] Save");
        perform("click accessible_mode_switch; click accessible_mode_save");
        assertScreen("TutorialActivity", "[tutorial_signup]");

        // Steps are split by newlines as well as semicolons, and perform takes both. The OK after
        // opening the birth-date field accepts the picker's default date. The new member's
        // preferences are then expected to show accessibility on, so the choice made before
        // enrollment carries into the account.
        perform("click tutorial_signup; allow\n"
                + "type tell_us_about_yourself_first_name Ann\n"
                + "type tell_us_about_yourself_last_name Lee\n"
                + "click tell_us_about_yourself_dob\n"
                + "click OK\n"
                + "click biologicalSexSpinner\n"
                + "click Female\n"
                + "type tell_us_about_yourself_phoneNumber 6175550123\n"
                + "click tell_us_about_yourself_location_state_view_filter\n"
                + "click Massachusetts\n"
                + "type tell_us_about_yourself_password secret123\n"
                + "click tell_us_about_yourself_checkbox_TOU\n"
                + "type tell_us_about_yourself_email ann@example.com\n"
                + "type tell_us_about_yourself_email_reentry ann@example.com\n"
                + "click tell_us_about_yourself_btnDone\n"
                + "menu android:home; click Settings; click My Preferences");
        assertScreen("MyPreferencesActivity", "[change_accessibility_mode_switch] [x]");
    }

    @Test
    public void theCardFormShowsWhereTheSecurityCodeIs() {
        logInToSettings();
        // The image beside the security-code field opens the help, and closing the help returns to
        // the card form it came from.
        perform("click Payment Information; click addCreditCard; click paymentInfo_secCode_img");
        assertScreen("SecurityCodesActivity");
        perform("click security_codes_close_btn");
        assertScreen("AddCreditCardForPaymentActivity");
    }

    @Test
    public void loginHelpChecksTheEmailAddressAndReturnsToTheLogin() {
        // An address without a full domain is refused in the form itself.
        perform("click tutorial_login; click login_help; click login_assistance_forgot_password_btn;"
                + " type forgot_password_email mia@example; click forgot_password_submit_btn");
        assertScreen("ForgotPasswordActivity", "[forgot_password_email] mia@example  <! Please enter a valid email address.>");

        // The member is enrolled only now, just before a valid address is submitted. OK closes the
        // confirmation and returns to login assistance, and Home then leads back to the login
        // form.
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
        perform("type forgot_password_email mia@example.com; click forgot_password_submit_btn; click OK");
        assertScreen("LoginAssistanceActivity", "[login_assistance_forgot_password_btn]");
        perform("menu android:home");
        assertScreen("LoginActivity", "[login_username]");
    }
}
