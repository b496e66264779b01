/*
 * Final readiness step for a member who will join the visit from another device. Tapping done adds
 * an UpdateAppointmentReadinessResponderFragment with the tech-check flag and the appointment's
 * encrypted engagement id. Both its success and its error callback lead to startNextActivity,
 * which opens AfterLoginActivity with the finish-flow extra and closes this screen. A failed
 * readiness update therefore never keeps the member here.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.fragment.UpdateAppointmentReadinessResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * The member will use another device for the visit: explains how to get that device ready, records that
 * the readiness flow is done and shows the appointments.
 */
public class VisitNotOnThisDeviceActivity extends BaseApplicationFragmentActivity
        implements UpdateAppointmentReadinessResponderFragment.OnUpdateAppointmentReadinessListener {

    private static final String LOG_TAG = VisitNotOnThisDeviceActivity.class.getName();

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    /**
     * Sent as the value of the FINISH_APPOINTMENT_READINESS_FLOW extra to AfterLoginActivity.
     */
    private static final String SHOW_APPOINTMENTS = "showAppointments";
    private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";

    public static Intent makeIntent(Context context, boolean isTechReady, Appointment appointment,
                                    boolean fromEmailLink) {
        Intent intent = new Intent(context, VisitNotOnThisDeviceActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, isTechReady);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing AfterLoginActivity
     * in the task, such as the earlier readiness screens, and delivers the intent to it.
     * NO_ANIMATION suppresses the transition, and finish() also ends this screen.
     */
    private void startNextActivity() {
        Intent intent = new Intent(this, AfterLoginActivity.class);
        intent.putExtra(FINISH_APPOINTMENT_READINESS_FLOW, SHOW_APPOINTMENTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.appt_ready_visit_not_on_this_device);
        setTitle(R.string.appt_ready_upcoming_appointment);

        Button doneButton = findViewById(R.id.done_btn);
        AccessibilityHelper.applyButtonBackground(this, doneButton, R.drawable.btn_green_hi_contrast);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = getIntent();
                // This relies on the appointment extra written by makeIntent, since its engagement
                // id is read on the next lines.
                Appointment appointment = intent.getParcelableExtra(APPOINTMENT);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The tech-check flag defaults to false when the extra is missing. The result
                // comes back through the two callbacks below.
                ft.add(UpdateAppointmentReadinessResponderFragment.newInstance(
                        intent.getBooleanExtra(TECH_CHECK_READY, false), appointment.getEngagementId().getEncryptedId()),
                        UpdateAppointmentReadinessResponderFragment.UPDATE_APPOINTMENT_READINESS_RESPONDER_TAG);
                ft.commit();
            }
        });
    }

    @Override
    public void onUpdateAppointmentReadinessResponse(AppointmentReadiness appointmentReadiness) {
        startNextActivity();
    }

    /**
     * The error is only logged and the flow continues as on success.
     */
    @Override
    public void onUpdateAppointmentReadinessError() {
        LogUtil.e(LOG_TAG, "appointment readiness not updated");
        startNextActivity();
    }
}
