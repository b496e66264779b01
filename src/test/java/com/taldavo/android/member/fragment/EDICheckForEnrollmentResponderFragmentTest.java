package com.taldavo.android.member.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The answers to an enrollment's eligibility check: still running, finished (with or without a status), failed. */
@RunWith(RobolectricTestRunner.class)
public class EDICheckForEnrollmentResponderFragmentTest {

    /** The waiting screen: it keeps the statuses it is told. */
    public static class Waiting extends AppCompatActivity
            implements EDICheckForEnrollmentResponderFragment.OnEDICheckForEnrollmentStatusListener {
        /**
         * Statuses are kept in the order they are reported, nulls included.
         */
        final List<String> statuses = new ArrayList<>();

        @Override
        public void onEDIStatusCheckSuccessful(String ediStatus) {
            statuses.add(ediStatus);
        }
    }

    /** The check, its answers given here rather than fetched. */
    public static class Check extends EDICheckForEnrollmentResponderFragment {
        /**
         * Sends nothing, so only the answers the tests pass to processRestClientResult reach the
         * fragment.
         */
        @Override
        public void sendRequest() {
        }
    }

    private Waiting screen;
    private Check check;

    @Before
    public void setUp() {
        InstallationConfiguration config = new InstallationConfiguration();
        config.setCsrPhoneNumber("8005550100");
        MemberAppData.getInstance().setInstallationConfiguration(config);
        screen = Robolectric.buildActivity(Waiting.class).setup().get();
        check = new Check();
        // commitNow attaches the fragment at once, so it has its activity before any result
        // arrives.
        screen.getSupportFragmentManager().beginTransaction().add(check, "check").commitNow();
    }

    @After
    public void tearDown() {
        MemberAppData.invalidate();
    }

    @Test
    public void onlyAFinishedCheckIsReportedAndAFailedOneIsShown() {
        // 202 means the check is still running: nothing is reported and no dialog is shown.
        check.processRestClientResult(202, "{\"ediStatus\":\"PENDING\"}");
        // Runs posted work, so a dialog would show before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.statuses.size());
        assertNull(ShadowDialog.getLatestDialog());

        // A 200 is reported at once, without idling the looper. A null body is reported as a null
        // status.
        check.processRestClientResult(200, "{\"ediStatus\":\"COMPLETE\"}");
        check.processRestClientResult(200, null);
        assertEquals("COMPLETE", screen.statuses.get(0));
        assertNull(screen.statuses.get(1));

        // A failure shows its dialog and reports no status, so the count stays at 2.
        check.processRestClientResult(500, "{\"olcError\":\"ENG_GENERIC_FAILURE\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.statuses.size());
        assertEquals("The server had a problem. Please try again later.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }
}
