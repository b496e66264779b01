/*
 * Shows the member the result of the pre-appointment technical checks. The launcher passes the
 * appointment, an email-link flag and whether the checks passed as extras built by makeIntent. The
 * layout shows a success state by default, and onCreate swaps the image, title, info text and
 * button label only when the checks did not pass. The button then returns to AfterLoginActivity,
 * asking it to show appointments, and closes this screen.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.util.LogUtil;

public class ShowAppointmentReadinessResultsActivity extends
        BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ShowAppointmentReadinessResultsActivity.class
            .getName();

    private static final String TECH_CHECK_PASSED = "techCheckPassed";
    private static final String SHOW_APPOINTMENTS = "showAppointments";
    private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String APPOINTMENT = "appointment";

    Button techCheckResultBtn;
    ImageView techCheckResultImage;
    TextView techCheckResultTitle;
    TextView techCheckResultInfo;
    private boolean techCheckPassed;
    Appointment appointment;
    boolean fromEmailLink;

    /**
     * Packs the appointment, the email-link flag and the check result under the keys read back in
     * onCreate.
     */
    public static Intent makeIntent(final Context context,
            final boolean technicalChecksPassed, final Appointment appointment,
            boolean isFromEmailLink) {
        final Intent intent = new Intent(context, ShowAppointmentReadinessResultsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, isFromEmailLink);
        intent.putExtra(TECH_CHECK_PASSED, technicalChecksPassed);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "OnCreate called");

        setContentView(R.layout.appt_ready_technical_checks_result);
        setTitle(R.string.appt_ready_upcoming_appointment);

        final Intent intent = getIntent();
        appointment = intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        // A missing check-result extra defaults to false, so the failure screen is shown unless a
        // pass is explicitly reported.
        techCheckPassed = intent.getBooleanExtra(TECH_CHECK_PASSED, false);

        techCheckResultBtn = findViewById(R.id.done_btn);
        techCheckResultBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startNextActivity();
            }
        });

        // Set UI if technical check failed. By default success screen is displayed
        if (!techCheckPassed) {
            techCheckResultImage = findViewById(R.id.tech_check_result_image);
            techCheckResultImage.setImageResource(R.drawable.appt_ready_warning);
            techCheckResultTitle = findViewById(R.id.tech_check_result_title_text);
            techCheckResultTitle
                    .setText(R.string.appt_ready_tech_check_result_not_ready);

            MemberAppData.getInstance().getInstallationConfiguration();
            techCheckResultInfo = findViewById(R.id.tech_check_result_info_text);
            techCheckResultInfo
                    .setText(getString(R.string.appt_ready_tech_check_result_support));

            techCheckResultBtn.setText(R.string.misc_ok);
        }
    }

    /**
     * Brings the existing AfterLoginActivity to the front with an extra that asks it to show
     * appointments. FLAG_ACTIVITY_CLEAR_TOP removes the activities above it in the task, and
     * finish() also removes this one.
     */
    public void startNextActivity() {
        // Final step in appointment ready for for member, simply show appointments and finish
        // activity
        Intent myIntent = new Intent(ShowAppointmentReadinessResultsActivity.this,
                AfterLoginActivity.class);
        myIntent.putExtra(ShowAppointmentReadinessResultsActivity.FINISH_APPOINTMENT_READINESS_FLOW, ShowAppointmentReadinessResultsActivity.SHOW_APPOINTMENTS);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
        finish();
    }
}
