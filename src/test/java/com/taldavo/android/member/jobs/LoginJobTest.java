/*
 * Exercises the member app's login flows by running scripted steps and asserting the activity name
 * and visible texts. One web-enrolled member with password secret123 exists before every test.
 * Conditions the server must present, such as new terms, a partial enrollment or a stopped server,
 * are seeded before the step that meets them. The background-timeout test sets a static field on
 * the base activity by reflection instead of waiting.
 */
package com.taldavo.android.member.jobs;

import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

/**
 * Login: the password, the remembered e-mail, what the server asks for first (updated terms of use, the rest of
 * a partial enrollment), the after-login chain to the home screen, logging out and the background timeout.
 */
public class LoginJobTest extends JobTest {

    /**
     * Runs before every test, so each test starts from the same account.
     */
    @Before
    public void memberEnrolledOnTheWeb() {
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
    }

    private void logIn(String password) {
        perform("type login_username mia@example.com; type login_password " + password + "; click login_button");
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLeadsToTheHomeScreen() {
        perform("click tutorial_login");
        // Differs from the enrolled password by one character, so the server refuses it and the
        // password field comes back empty.
        logIn("secret124");
        assertScreen("LoginActivity", "[login_password] (Password)",
                "[dialog_message] The e-mail or password you entered is not correct. Please try again.");

        perform("click OK");
        logIn("secret123");
        // Every successful login in these tests passes an allow step before the home screen
        // appears.
        perform("allow");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care", "Therapy");
    }

    @Test
    public void loggingOutFromTheMenuReturnsToTheLoginWithTheRememberedEmail() {
        // Ticking remember-username before logging in is what leaves the e-mail filled in and the
        // box checked after logout.
        perform("click tutorial_login; click login_remember_username");
        logIn("secret123");
        perform("allow; menu android:home; click Log Out");
        assertScreen("ShowPracticeProvidersActivity", "[dialog_message] Are you sure you want to log out?");

        perform("click Log Out");
        assertScreen("LoginActivity", "[login_username] mia@example.com", "[login_remember_username] [x]",
                "[login_password] (Password)");
        // Only the password is typed because the remembered e-mail is still in its field, and no
        // allow step is needed this time.
        perform("type login_password secret123; click login_button");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");
    }

    @Test
    public void afterTwoMinutesInTheBackgroundTheAppAsksToLogInAgain() throws Exception {
        perform("click tutorial_login");
        logIn("secret123");
        // Three seconds in the background is well under the limit, so reopening returns to the
        // home screen.
        perform("allow; home; wait 3000; reopen");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");

        // the app reads the wall clock: the two minutes pass by moving back the time it went to the background
        perform("home");
        // getLong(null) and setLong(null, …) only work because timestamp is a static field.
        Field wentToBackground = BaseApplicationFragmentActivity.class.getDeclaredField("timestamp");
        wentToBackground.setAccessible(true);
        // Subtracting 121000 ms (121 s) makes the stored background time look just over two
        // minutes old at reopen, which sends the app to the login screen.
        wentToBackground.setLong(null, wentToBackground.getLong(null) - 121000);
        perform("reopen");
        assertScreen("LoginActivity", "[login_password] (Password)");
    }

    @Test
    public void updatedTermsOfUseAreShownAndAcceptedBeforeGoingOn() {
        server.newTermsOfUse("We now keep your visit notes for ten years.");
        perform("click tutorial_login");
        logIn("secret123");
        assertScreen("UpdatedTermsOfUseActivity");

        perform("click btn_view");
        assertScreen("MemberTermsOfUseActivity", "We now keep your visit notes for ten years.");
        // Back leaves the terms text; btn_Save then accepts the terms, and the usual allow step
        // leads home.
        perform("back; click btn_Save; allow");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");
    }

    @Test
    public void aPartlyEnrolledMemberCompletesTheEnrollmentFirst() {
        server.enrollmentLeftPartial("mia@example.com");
        perform("click tutorial_login");
        logIn("secret123");
        assertScreen("CompleteEnrollmentActivity", "Mia Park", "mia@example.com");

        perform("type complete_enrollment_password newsecret456; click complete_enrollment_checkbox_TOU;"
                + " click complete_enrollment_done_btn; allow");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");

        perform("menu android:home; click Log Out; click Log Out");
        logIn("newsecret456");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");
    }

    @Test
    public void loginHelpGivesTheSupportNumberAndSendsAPasswordReset() {
        perform("click tutorial_login; click login_help; click login_assistance_forgot_email_btn");
        assertScreen("ForgotEmailActivity", "[forgot_email_csr_phone] 8005550100");

        // An address that belongs to no account must be refused with its own dialog before the
        // real address gets reset instructions.
        perform("back; click login_assistance_forgot_password_btn; type forgot_password_email nobody@example.com;"
                + " click forgot_password_submit_btn");
        assertScreen("ForgotPasswordActivity", "[dialog_message] No account has this e-mail address");
        perform("click OK; type forgot_password_email mia@example.com; click forgot_password_submit_btn");
        assertScreen("ForgotPasswordActivity",
                "[dialog_message] We sent instructions to reset your password to mia@example.com.");
    }

    @Test
    public void aPasswordResetThatCannotReachTheServerSaysSo() {
        perform("click tutorial_login; click login_help; click login_assistance_forgot_password_btn;"
                + " type forgot_password_email mia@example.com");
        // The server is stopped after the address is typed, so only the submit request fails.
        server.stop();
        perform("click forgot_password_submit_btn");
        assertScreen("ForgotPasswordActivity",
                "[dialog_message] Could not connect. Please check your connection and try again.");
    }
}
