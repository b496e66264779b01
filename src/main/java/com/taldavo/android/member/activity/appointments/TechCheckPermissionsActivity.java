/*
 * Runs the device check of the appointment readiness flow and reports its outcome. Tapping the
 * check button fails at once on a device without a front camera. Otherwise the base class asks for
 * the camera and microphone permissions and calls one of four methods: the two granted ones count
 * as a pass and the two denied ones as a failure. updateAppointmentReadiness records the outcome
 * and sends it through a responder fragment. Whether the server answers or fails, showResults then
 * opens the results screen with the recorded outcome and finishes.
 */
package com.taldavo.android.member.activity.appointments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseManagePermissionsActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.fragment.UpdateAppointmentReadinessResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.List;

/**
 * Technical check of the appointment readiness flow: the device needs a front camera, and the app needs
 * the camera and microphone permissions for a video visit. The result is sent to the server and shown by
 * {@link ShowAppointmentReadinessResultsActivity}.
 */
public class TechCheckPermissionsActivity extends BaseManagePermissionsActivity
        implements UpdateAppointmentReadinessResponderFragment.OnUpdateAppointmentReadinessListener {

    private static final String LOG_TAG = TechCheckPermissionsActivity.class.getName();

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    private static final String TECH_CHECK_PASSED = "techCheckPassed";
    /**
     * A visit needs both permissions; the callbacks treat the pair as a single pass or fail.
     */
    private static final String[] VISIT_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    private Appointment appointment;
    /**
     * Saved and restored across recreation, so showResults still has the outcome that was recorded
     * before the request.
     */
    private boolean techCheckPassed;

    public static Intent makeIntent(Context context, boolean isTechReady, Appointment appointment,
                                    boolean fromEmailLink) {
        Intent intent = new Intent(context, TechCheckPermissionsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, isTechReady);
        return intent;
    }

    private void updateAppointmentReadiness(boolean passed) {
        LogUtil.d(LOG_TAG, "tech check passed: " + passed);
        techCheckPassed = passed;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The server is told the outcome together with the appointment's encrypted engagement id.
        ft.add(UpdateAppointmentReadinessResponderFragment.newInstance(passed,
                appointment.getEngagementId().getEncryptedId()),
                UpdateAppointmentReadinessResponderFragment.UPDATE_APPOINTMENT_READINESS_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * The results screen gets the recorded outcome and whether the flow came from a link;
     * finishing removes the check from the back stack.
     */
    private void showResults() {
        startActivity(ShowAppointmentReadinessResultsActivity.makeIntent(this, techCheckPassed, appointment,
                getIntent().getBooleanExtra(FROM_EMAIL_LINK, false)));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.appt_ready_tech_check_permissions);
        setTitle(R.string.appt_ready_upcoming_appointment);

        // The appointment is read from the intent on every create, so it needs no saved state.
        appointment = getIntent().getParcelableExtra(APPOINTMENT);
        if (savedInstanceState != null) {
            techCheckPassed = savedInstanceState.getBoolean(TECH_CHECK_PASSED);
        }

        Button checkButton = findViewById(R.id.tech_check_btn);
        AccessibilityHelper.applyButtonBackground(this, checkButton, R.drawable.btn_green_hi_contrast);
        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a front camera the check fails without asking for any permission.
                if (!Utils.checkForFrontCamera(getPackageManager())) {
                    updateAppointmentReadiness(false);
                } else {
                    requestPermissions(VISIT_PERMISSIONS);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TECH_CHECK_PASSED, techCheckPassed);
    }

    @Override
    public void permissionsGranted() {
        updateAppointmentReadiness(true);
    }

    @Override
    public void permissionsAlreadyGranted() {
        updateAppointmentReadiness(true);
    }

    @Override
    public void permissionsDeniedShowRationale(List<String> permissions) {
        // Denied permissions fail the check whether or not a rationale could be shown; no
        // rationale is shown here.
        updateAppointmentReadiness(false);
    }

    @Override
    public void permissionsDenied(List<String> permissions) {
        updateAppointmentReadiness(false);
    }

    @Override
    public void onUpdateAppointmentReadinessResponse(AppointmentReadiness appointmentReadiness) {
        // The reply's content is not passed on; the results screen shows the outcome recorded
        // before the request.
        showResults();
    }

    @Override
    public void onUpdateAppointmentReadinessError() {
        LogUtil.e(LOG_TAG, "appointment readiness not updated");
        // An error still moves on to the results, so the member is not left waiting on this
        // screen.
        showResults();
    }
}
