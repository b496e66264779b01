/*
 * Asks whether this device will be used for a live visit, then forwards the appointment, the
 * email-link flag and the tech-ready flag, all read from the launch intent, to the next step. Yes
 * leads to the readiness results when the tech check already passed, or to the tech-check
 * permissions screen otherwise. No leads to the not-on-this-device screen.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.util.LogUtil;

/**
 * When the user is presented with the "Is this a device you would consider using for a live visit" screen
 */
public class CheckDeviceForVisitActivity extends BaseApplicationFragmentActivity {
  /**
   * Filled from intent extras in onCreate; the click listeners read these fields when tapped.
   */
  Appointment appointment;
  boolean fromEmailLink;
  private boolean techReady;

  private static final String LOG_TAG = CheckDeviceForVisitActivity.class.getName();

  private static final String APPOINTMENT = "appointment";
  private static final String FROM_EMAIL_LINK = "fromEmailLink";
  private static final String TECH_CHECK_READY = "techCheckReady";

  /**
   * Builds the launch intent; the appointment goes in as a Parcelable and is read back with
   * getParcelableExtra.
   */
  public static Intent makeIntent(Context context, boolean isTechReady, Appointment appointment, boolean fromEmailLink) {
    Intent intent = new Intent(context, CheckDeviceForVisitActivity.class);
    intent.putExtra(APPOINTMENT, appointment);
    intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
    intent.putExtra(TECH_CHECK_READY, isTechReady);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.d(LOG_TAG, "OnCreate called");
    setContentView(R.layout.appt_ready_check_device_for_visit);
    setTitle(R.string.appt_ready_upcoming_appointment);

    Intent intent = getIntent();
    this.appointment = intent.getParcelableExtra(APPOINTMENT);
    this.fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
    this.techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);

    Button yesButton = (Button) findViewById(R.id.yes_btn);
    Button noButton = (Button) findViewById(R.id.no_btn);

    yesButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = null;
        // Tech-ready users skip the permission check; the boolean passed on differs per target,
        // true for results and false for permissions.
        if (techReady) {
          intent = ShowAppointmentReadinessResultsActivity.makeIntent(CheckDeviceForVisitActivity.this, true,
              appointment, fromEmailLink);
        } else {
          intent = TechCheckPermissionsActivity.makeIntent(CheckDeviceForVisitActivity.this, false, appointment,
              fromEmailLink);
        }
        // CLEAR_TOP removes activities above an existing instance of the target in the task
        // instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });

    noButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The current tech-ready flag is passed through unchanged.
        Intent intent = VisitNotOnThisDeviceActivity.makeIntent(CheckDeviceForVisitActivity.this, techReady,
            appointment, fromEmailLink);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });
  }
}
