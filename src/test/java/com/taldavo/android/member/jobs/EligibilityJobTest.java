/*
 * Drives sign-up from the tutorial against a server set up for each eligibility case, fills the
 * same form through fillInTheForm, and checks the screen the app moves to. Tests that pick a
 * health plan call chooseHealthPlan after the form; the rest send the form without one.
 */
package com.taldavo.android.member.jobs;

import org.junit.Test;

/**
 * Enrollment matched against the sponsors' eligibility data and the accounts there are: the health plan's
 * eligibility check (answered late, not on file, controlled by the plan's feed), no enrollment without a sponsor, and
 * the accounts the enrolling person matches.
 */
public class EligibilityJobTest extends JobTest {

    /** The sign-up form filled in for a Lee born 04/12/1985, without sending it. */
    private void fillInTheForm(String firstName, String email) {
        // Steps are split by newlines, some lines holding two joined by a semicolon; the email is
        // typed twice for the re-entry field, and a Lee born 1985-04-12 matches the subscriber the
        // first test puts on file.
        perform("type tell_us_about_yourself_first_name " + firstName + "\n"
                + "type tell_us_about_yourself_last_name Lee\n"
                + "click tell_us_about_yourself_dob; date 1985-04-12; click OK\n"
                + "click biologicalSexSpinner\n"
                + "click Female\n"
                + "type tell_us_about_yourself_phoneNumber 6175550123\n"
                + "click tell_us_about_yourself_location_state_view_filter\n"
                + "click Massachusetts\n"
                + "type tell_us_about_yourself_password secret123\n"
                + "click tell_us_about_yourself_checkbox_TOU\n"
                + "type tell_us_about_yourself_email " + email + "\n"
                + "type tell_us_about_yourself_email_reentry " + email);
    }

    private void chooseHealthPlan(String subscriberId) {
        // Only fills in the plan and subscriber id; the caller still sends the form.
        perform("click health_plan_view_filter; click Blue Valley Health; type health_plan_subscriber_id " + subscriberId);
    }

    @Test
    public void aSubscriberTheSponsorHasOnFileEnrollsWithThePlanOnceTheIdIsRight() {
        server.subscriberOnFile("Blue Valley Health", "BV12345", "Lee", "1985-04-12");
        perform("click tutorial_signup; allow");
        fillInTheForm("Ann", "ann@example.com");
        // BV12354 swaps the last two digits of the BV12345 on file, so the check fails at first
        // and succeeds once the id is retyped.
        chooseHealthPlan("BV12354");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("TellUsAboutYourselfActivity", "[dialog_message] We could not check your coverage. Please call 8005550100");

        perform("click Confirm Info; type health_plan_subscriber_id BV12345; click tell_us_about_yourself_btnDone");
        // Once enrolled, the member lands on the practice list.
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");
        perform("menu android:home; click Settings; click My Health Plan");
        assertScreen("MyHealthPlanActivity", "[my_healthPlan_text] Blue Valley Health",
                "[my_health_plan_subscriberId_text] BV12345");
    }

    @Test
    public void enrollmentWithoutASponsorIsRefusedWhereOnlySponsorsMembersMayEnroll() {
        server.directToConsumerClosed();
        // With no plan chosen the form carries no sponsor, which the server, closed to direct
        // enrollment, refuses.
        perform("click tutorial_signup; allow");
        fillInTheForm("Ann", "ann@example.com");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("AccountNotFoundBecauseNoDTCActivity", "8005550100");
    }

    @Test
    public void aPlanThatEnrollsItsMembersItselfSendsTheMemberToItsSponsor() {
        server.healthPlanFeedControlled("Blue Valley Health");
        perform("click tutorial_signup; allow");
        fillInTheForm("Ann", "ann@example.com");
        chooseHealthPlan("BV12345");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("EDIHealthPlanFeedControlledActivity", "Please sign up at https://telehealth.example",
                "Please call 8005550100 for help.");
    }

    @Test
    public void theMemberStopsWaitingForALatePayerAndEnrollsWithoutItsAnswer() {
        // The payer's late answer holds the app on the coverage check until the member cancels it.
        server.payerAnswersLater();
        perform("click tutorial_signup; allow");
        fillInTheForm("Ann", "ann@example.com");
        chooseHealthPlan("BV12345");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("EDICheckActivity", "Checking your coverage");

        perform("click btnEdiCheckCancel");
        assertScreen("EDIHealthPlanErrorBestEffortActivity", "We could not check your coverage");
        perform("click health_plan_error_continue_btn");
        // Continuing without the payer's answer still enrolls the member.
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");
    }

    @Test
    public void theEnrollingPersonMatchedToAccountsIsSentToLogInOrToSupport() {
        // Ann Lee is enrolled on the web under another address; Anna at first matches her only in
        // part, and Ann, typed next, fully.
        server.memberEnrolledOnWeb("ann.lee@example.com", "secret123", "Ann", "Lee");
        perform("click tutorial_signup; allow");
        fillInTheForm("Anna", "ann@example.com");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("PartialMatchActivity", "An account partially matches", "8005550100");

        perform("click partial_match_ok_btn; type tell_us_about_yourself_first_name Ann; click tell_us_about_yourself_btnDone");
        assertScreen("ExistingAccountWebEnrolledActivity", "You already have an account.", "8005550100");
        perform("click web_enrolled_login_btn");
        assertScreen("TutorialActivity", "[tutorial_login]");

        // A second web account for Ann Lee makes the same form match two accounts.
        server.memberEnrolledOnWeb("ann.lee@work.example", "secret123", "Ann", "Lee");
        // No allow here: the request was answered at this test's first sign-up.
        perform("click tutorial_signup");
        fillInTheForm("Ann", "ann@example.com");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("MultipleMatchActivity", "More than one account matches", "8005550100");
    }

    @Test
    public void aMemberWhoEnrolledInTheAppAndSignsUpAgainIsSentToLogIn() {
        perform("click tutorial_signup; allow");
        fillInTheForm("Ann", "ann@example.com");
        // After the first enrollment the member logs out and signs up again as the same person
        // under another address.
        perform("click tell_us_about_yourself_btnDone; menu android:home; click Log Out; click Log Out; click login_sign_up");
        fillInTheForm("Ann", "ann.lee@example.com");
        perform("click tell_us_about_yourself_btnDone");
        assertScreen("ExistingAccountMobileEnrolledActivity", "You already have an account.");
        perform("click mobile_enrolled_login_btn");
        assertScreen("LoginActivity", "[login_username]");
    }
}
