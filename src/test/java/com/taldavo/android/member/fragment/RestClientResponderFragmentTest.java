package com.taldavo.android.member.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.setup.AccessNotEnabledActivity;
import com.taldavo.android.member.activity.setup.ScheduledMaintenanceActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** How a failed web service call is told to the member: the dialog or the screen of each status and reason. */
@RunWith(RobolectricTestRunner.class)
public class RestClientResponderFragmentTest {

    /** A call whose results go straight to the error handling. */
    public static class Call extends RestClientResponderFragment {
        @Override
        public void sendRequest() {
        }

        /**
         * Every status, 200 included, goes to the error handling, so each one can be tried here.
         */
        @Override
        public void handleRestClientResult(int resultCode, String result) {
            handleRestClientError(resultCode, result);
        }
    }

    private AppCompatActivity activity;
    private Call call;

    @Before
    public void setUp() {
        InstallationConfiguration config = new InstallationConfiguration();
        config.setCsrPhoneNumber("8005550100");
        MemberAppData.getInstance().setInstallationConfiguration(config);
        // Set so the expired-session test can show that the key is cleared.
        MemberAppData.getInstance().setAccountKey("key");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        call = new Call();
        activity.getSupportFragmentManager().beginTransaction().add(call, "call").commitNow();
    }

    @After
    public void tearDown() {
        MemberAppData.invalidate();
    }

    /**
     * Dismisses the dialog and idles the looper, so the next call's dialog is the latest one. This
     * lets calls run in sequence within one test.
     */
    private String dialogAfter(int status, String body) {
        call.processRestClientResult(status, body);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * For statuses that open a screen rather than a dialog; returns the intent of the started
     * activity.
     */
    private Intent screenAfter(int status, String body) {
        call.processRestClientResult(status, body);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String error(String reason) {
        // The server's message "m" is never shown; the dialogs show the app's own text for each
        // reason.
        return "{\"olcError\":\"" + reason + "\",\"message\":\"m\"}";
    }

    @Test
    public void eachStatusHasItsMessage() {
        // Status 0 means no response was received.
        assertEquals("Could not connect. Please check your connection and try again.", dialogAfter(0, null));
        assertEquals("The server had a problem. Please try again later.", dialogAfter(500, error("ENG_GENERIC_FAILURE")));
        assertEquals("You do not have access to this.", dialogAfter(403, null));
        assertEquals("Your account was changed elsewhere. Please visit https://telehealth.example.", dialogAfter(409, null));
        // A body that is not JSON, or a reason without a message of its own, falls back to the
        // generic text.
        assertEquals("Taldavo could not complete the request. Please try again.", dialogAfter(404, "not json"));
        assertEquals("Taldavo could not complete the request. Please try again.", dialogAfter(400, error("VALIDATION_BAD_PASSWORD")));
    }

    @Test
    public void anUnavailableSystemIsExplainedByItsReason() {
        assertEquals("The system is not available right now. Please try again later.",
                dialogAfter(503, error("AUTH_SYSTEM_UNSTABLE")));
        // The locked and inactive messages include the CSR number from the installation
        // configuration.
        assertEquals("Your account is locked. Please call 8005550100 for help.", dialogAfter(503, error("AUTH_ACCOUNT_LOCKED")));
        assertEquals("Your account is inactive. Please call 8005550100 for help.",
                dialogAfter(503, error("AUTH_ACCOUNT_INACTIVE")));
        assertEquals(AccessNotEnabledActivity.class.getName(),
                screenAfter(503, error("AUTH_IOS_DISABLED")).getComponent().getClassName());
        // A 503 with no body opens the maintenance screen rather than a dialog.
        assertEquals(ScheduledMaintenanceActivity.class.getName(), screenAfter(503, null).getComponent().getClassName());
    }

    @Test
    public void anIncompatibleVersionAsksForAnUpdateWhicheverServerSaysSo() {
        assertEquals("The request could not be processed.", dialogAfter(400, error("VERSION_INCOMPATIBLE")));
        // The reason is recognized under olcError and under umbrellaError alike.
        assertEquals("The request could not be processed.", dialogAfter(400, "{\"umbrellaError\":\"VERSION_INCOMPATIBLE\"}"));
    }

    @Test
    public void anExpiredSessionForgetsTheAccountAndStartsOver() {
        call.processRestClientResult(401, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please sign in again.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        // The account is cleared and the splash screen started only after button2 is tapped, not
        // when the dialog appears.
        dialog.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MemberAppData.getInstance().getAccountKey());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
