/*
 * Opens the app through links, as the splash screen receives them, and checks where it routes:
 * enrollment and login paths, a version range, and a returning member before and after logging
 * out.
 */
package com.taldavo.android.member.jobs;

import org.junit.Test;

/** Where the splash screen sends a member: links into the app, a returning member, a version no longer served. */
public class StartRoutesJobTest extends JobTest {

    @Test
    public void linksOpenTheEnrollmentAndTheLoginScreens() {
        perform("link taldavo://open/enrollment");
        assertScreen("TellUsAboutYourselfActivity", "[tell_us_about_yourself_first_name]");

        perform("link taldavo://open/login");
        assertScreen("LoginActivity", "[login_username] (E-mail)");
    }

    @Test
    public void aLinkForANewerVersionOfTheAppAsksToUpdateIt() {
        // The first range is expected to include the installed version and so route normally. The
        // open-ended second range is not, and it asks for an update, which Cancel declines back to
        // the tutorial.
        perform("link taldavo://open?androidVersion=A1.0.0-A1.9.9");
        assertScreen("TutorialActivity");

        perform("link taldavo://open?androidVersion=A2.0.0-");
        assertScreen("SplashActivity", "[dialog_message] Please update the app to use this feature.");
        perform("click Cancel");
        assertScreen("TutorialActivity");
    }

    @Test
    public void aReturningMemberGoesStraightHomeOrBackToTheLogin() {
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
        // While the member is logged in, a plain link opens home. After logging out it opens the
        // login form.
        perform("click tutorial_login; type login_username mia@example.com; type login_password secret123;"
                + " click login_button; allow; link taldavo://open");
        assertScreen("ShowPracticeProvidersActivity", "Urgent Care");

        perform("menu android:home; click Log Out; click Log Out; link taldavo://open");
        assertScreen("LoginActivity", "[login_password] (Password)");
    }
}
