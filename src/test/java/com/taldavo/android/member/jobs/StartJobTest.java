package com.taldavo.android.member.jobs;

import org.junit.Test;

/** The start: the launcher's activity, the splash screen, and where it routes a first-time user. */
public class StartJobTest extends JobTest {

    @Test
    public void firstStartShowsTheTutorialAndItsLogin() {
        // A first start, with no session, lands on the tutorial, which has both the login and the
        // signup buttons.
        assertScreen("TutorialActivity", "Welcome to Taldavo", "[tutorial2_text2] Visits by video, phone or chat",
                "[tutorial_login]", "[tutorial_signup]");
        perform("click tutorial_login");
        assertScreen("LoginActivity", "[login_username]", "[login_password]");
    }
}
