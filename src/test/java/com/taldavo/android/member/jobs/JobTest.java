package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.host.AppHost;
import com.taldavo.server.TaldavoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * A job run as a person runs it: the backend's replacement on this machine, the app started from a link
 * that points it there (the internal build's {@code ?referrer=}), then the person's actions on its screens.
 * {@code -Dshow} prints every screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected TaldavoServer server;
    protected AppHost host;

    @Before
    public void startApp() throws IOException {
        // Each job gets a new server, so no state carries over from another job.
        server = new TaldavoServer().start();
        // Without -Dshow, the host gets null and prints nothing.
        host = new AppHost(System.getProperty("show") != null ? System.out : null);
        // The referrer link must be opened before any action, or the app would not talk to this
        // server.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("taldavo://open?referrer=" + server.url())));
    }

    @After
    public void stopServer() {
        // the app's process ends with the job: its screens go (and what they poll), and the next one starts
        // without the member signed in
        host.end();
        server.stop();
        // Clears the member data the app keeps between jobs.
        MemberAppData.invalidate();
    }

    /** Carries out the actions, one per line or separated by semicolons. */
    protected void perform(String actions) {
        // An action cannot contain a semicolon. Blank pieces are skipped, so a trailing semicolon
        // or empty line does nothing.
        for (String action : actions.split("[;\n]")) {
            if (!action.trim().isEmpty()) {
                host.perform(action.trim());
            }
        }
    }

    /** Asserts that the screen in front is of that activity class (simple name) and shows each text. */
    protected void assertScreen(String activity, String... texts) {
        // The screen is read once, so every failure message shows the same screen that was
        // checked.
        String screen = host.screen();
        assertTrue("expected " + activity + " but the screen is:\n" + screen,
                host.current() != null && host.current().getClass().getSimpleName().equals(activity));
        for (String text : texts) {
            // This is a substring match: "Urgent Care" is also found inside "Taldavo Urgent Care".
            assertTrue("expected \"" + text + "\" on the screen:\n" + screen, screen.contains(text));
        }
    }
}
