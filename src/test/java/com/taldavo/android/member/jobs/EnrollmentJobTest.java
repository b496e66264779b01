/*
 * Drives the sign-up form through JobTest's perform and assertScreen. Each test starts from the
 * tutorial's sign-up button, fills the form with fillInTheForm and enterEmail (or by hand),
 * presses Done and checks which activity is in front and what it shows. The happy path ends signed
 * in on the practices screen, and the test reads the saved details back from My Account. The other
 * tests stay on the form and expect a field error, or a dialog the server sends back for data set
 * up before the form goes out.
 */
package com.taldavo.android.member.jobs;

import org.junit.Test;

/** Enrollment: the sign-up form from the tutorial, its checks, the server's refusals, then the signed-in home. */
public class EnrollmentJobTest extends JobTest {

    /** The form filled in as a new member does, up to the terms of use, without the e-mail address. */
    private void fillInTheForm() {
        // Each action is on its own line because perform splits on newlines as well as semicolons,
        // so the last action needs no separator. The terms checkbox is ticked here, so any later
        // click on it unticks it.
        perform("type tell_us_about_yourself_first_name Ann\n"
                + "type tell_us_about_yourself_last_name Lee\n"
                + "click tell_us_about_yourself_dob\n"
                + "click OK\n" // the date picker starts 18 years back
                + "click biologicalSexSpinner\n"
                + "click Female\n"
                + "type tell_us_about_yourself_phoneNumber 6175550123\n"
                + "click tell_us_about_yourself_location_state_view_filter\n"
                + "click Massachusetts\n"
                + "type tell_us_about_yourself_password secret123\n"
                + "click tell_us_about_yourself_checkbox_TOU");
    }

    /**
     * Both address fields get the same value, so the re-entry check passes. The address must hold
     * no semicolon or newline, since perform would split the action there.
     */
    private void enterEmail(String email) {
        perform("type tell_us_about_yourself_email " + email + "\n"
                + "type tell_us_about_yourself_email_reentry " + email);
    }

    @Test
    public void aNewMemberSignsUpFromTheTutorialAndLandsSignedInOnTheHomeScreen() {
        perform("click tutorial_signup; allow");
        fillInTheForm();
        enterEmail("ann@example.com");
        perform("click tell_us_about_yourself_btnDone");
        // Reaching the practices screen straight after Done shows that enrolling also signed the
        // member in, with no separate login.
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");

        perform("menu android:home; click Settings; click My Account");
        // The number typed as 6175550123 must appear formatted with the area code in parentheses,
        // so this checks both that it was saved and how it is shown.
        assertScreen("MyAccountActivity", "Ann Lee", "ann@example.com", "(617) 555-0123");
    }

    @Test
    public void theFormNamesEachMissingOrWrongFieldBeforeSending() {
        // Done on the untouched form stops at the first name, which is reported with its label and
        // its own message.
        perform("click tutorial_signup; allow; click tell_us_about_yourself_btnDone");
        assertScreen("TellUsAboutYourselfActivity", "[tell_us_about_yourself_first_name] (First name *)  <! Please enter a first name.>");

        fillInTheForm();
        perform("type tell_us_about_yourself_email ann@example; click tell_us_about_yourself_btnDone");
        // The expected text ends at the error marker, and assertScreen only tests containment, so
        // any message on the e-mail field passes as long as one is shown next to the value.
        assertScreen("TellUsAboutYourselfActivity", "[tell_us_about_yourself_email] ann@example  <! ");

        perform("type tell_us_about_yourself_email ann@example.com; type tell_us_about_yourself_email_reentry ann@example.org;"
                + " click tell_us_about_yourself_btnDone");
        // A re-entry that differs from the first address is flagged on the re-entry field, not on
        // the first field.
        assertScreen("TellUsAboutYourselfActivity", "[tell_us_about_yourself_email_reentry] ann@example.org  <! ");

        perform("type tell_us_about_yourself_email_reentry ann@example.com; type tell_us_about_yourself_phoneNumber 555;"
                + " click tell_us_about_yourself_btnDone");
        // A three-digit phone number is refused on the form before anything is sent.
        assertScreen("TellUsAboutYourselfActivity", "[tell_us_about_yourself_phoneNumber] 555  <! ");

        // fillInTheForm already ticked the terms box, so this click unticks it and leaves the
        // terms as the only problem, reported in a dialog instead of on a field.
        perform("type tell_us_about_yourself_phoneNumber 6175550123; click tell_us_about_yourself_checkbox_TOU;"
                + " click tell_us_about_yourself_btnDone");
        assertScreen("TellUsAboutYourselfActivity", "[dialog_message] Please accept the Terms of Use.");
    }

    @Test
    public void theServerRefusesAnEmailAddressInUse() {
        // Creating this address on the server first makes the sign-up collide with an existing
        // account. The form passes its own checks, and the refusal comes back as a dialog.
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
        perform("click tutorial_signup; allow");
        fillInTheForm();
        enterEmail("mia@example.com");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("TellUsAboutYourselfActivity", "[dialog_message] This email address is already in use.");
    }

    @Test
    public void theServerRefusesAMemberUnderEighteen() {
        // The form is filled by hand here, not with fillInTheForm, so the date picker can be set
        // to a 2015 birth date, well under eighteen.
        perform("click tutorial_signup; allow\n"
                + "type tell_us_about_yourself_first_name Tom\n"
                + "type tell_us_about_yourself_last_name Lee\n"
                + "click tell_us_about_yourself_dob; date 2015-01-02; click OK\n"
                + "click biologicalSexSpinner\n"
                + "click Male\n"
                + "type tell_us_about_yourself_phoneNumber 6175550124\n"
                + "click tell_us_about_yourself_location_state_view_filter\n"
                + "click New York\n"
                + "type tell_us_about_yourself_password secret123\n"
                + "click tell_us_about_yourself_checkbox_TOU");
        enterEmail("tom@example.com");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("TellUsAboutYourselfActivity",
                "[dialog_message] You must be 18 or older to enroll. A parent or guardian can add you as a child.");
    }
}
