/*
 * Shows the first screen of the appointment-readiness flow: a summary of the appointment passed in
 * the launch intent, with Continue, Remind Later and a tappable details area. Continue moves on to
 * text reminders and carries the appointment, tech-ready and email-link values forward. The
 * details area opens a detail screen chosen by device size. Remind Later and the Back key both
 * leave the flow by returning to AfterLoginActivity with a finish-flow extra.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

/**
 * Let's get ready screen for appointment.
 */
public class CheckForAppointmentReadinessActivity extends BaseApplicationFragmentActivity {

  /**
   * Set from intent extras in onCreate and passed forward unchanged to every next screen.
   */
  Appointment appointment;
  boolean fromEmailLink;
  boolean techReady;

  private static final String LOG_TAG = CheckForAppointmentReadinessActivity.class.getName();

  /**
   * SHOW_SERVICES is the value, and FINISH_APPOINTMENT_READINESS_FLOW the key, of the extra sent
   * to AfterLoginActivity.
   */
  private static final String SHOW_SERVICES = "showServices";
  private static final String APPOINTMENT = "appointment";
  private static final String FROM_EMAIL_LINK = "fromEmailLink";
  private static final String TECH_CHECK_READY = "techCheckReady";
  private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";

  public static Intent makeIntent(Context context, boolean isTechReady, Appointment appointment,
      boolean fromEmailLink) {
    Intent intent = new Intent(context, CheckForAppointmentReadinessActivity.class);
    intent.putExtra(APPOINTMENT, appointment);
    intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
    intent.putExtra(TECH_CHECK_READY, isTechReady);
    return intent;
  }

  /**
   * Invoked from onBackPressed or the remind later button.
   */
  private void startNextActivity() {
    Intent intent = new Intent(this, AfterLoginActivity.class);
    intent.putExtra(FINISH_APPOINTMENT_READINESS_FLOW, SHOW_SERVICES);
    // CLEAR_TOP drops activities stacked above an existing AfterLoginActivity, NO_ANIMATION
    // suppresses the transition, and finish removes this screen too.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
    finish();

  }

  /**
   * Back is overridden so it exits the whole flow the same way Remind Later does, rather than just
   * popping this screen.
   */
  @Override
  public void onBackPressed() {
    startNextActivity();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.d(LOG_TAG, "Showing Let's get Ready Screen for appointment readiness");
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
    setContentView(R.layout.appt_ready_check_for_appointment_readiness);
    setTitle(R.string.appt_ready_upcoming_appointment);

    Intent intent = getIntent();
    // The appointment must not be null: its start time is read below without a check.
    this.appointment = intent.getParcelableExtra(APPOINTMENT);
    this.fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
    this.techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);

    // Show details of appointment
    final LinearLayout apptDetailsLayout = (LinearLayout) findViewById(R.id.appointment_details);
    LinearLayout includedLayout = (LinearLayout) findViewById(R.id.included_appointment_layout);
    ImageView profilePhotoImageView = ((ImageView) includedLayout
        .findViewById(R.id.appointments_menu_item_appointment_image));
    // The photo is hidden, and the text column gets a bottom margin from a dimension resource to
    // space it from the content below.
    profilePhotoImageView.setVisibility(View.GONE);
    LinearLayout textItemsLayout = (LinearLayout) includedLayout.findViewById(R.id.appointment_item_details);
    TextView when = (TextView) includedLayout.findViewById(R.id.appointments_menu_item_when);
    TextView with = (TextView) includedLayout.findViewById(R.id.appointments_menu_item_with);
    TextView forDependent = (TextView) includedLayout.findViewById(R.id.appointments_menu_item_forDependent);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.appt_ready_info_text_margin));
    textItemsLayout.setLayoutParams(lp);
    // Date takes the timestamp as milliseconds since the epoch; it is then formatted in the
    // member's time zone with the list date pattern.
    Date dateTime = new Date(appointment.getScheduledStartTimestamp());
    String dateFormat = getString(R.string.appointments_list_startDateTime);
    String valueDateTime = Utils.formatMessageTimeZone(this, Utils.getMemberTimeZone(this), dateFormat, dateTime);
    when.setText(valueDateTime);
    Provider provider = appointment.getProvider();
    // With a provider, the line is built from first name, last name and specialty title; without
    // one, it falls back to the appointment's own specialty title.
    String valueWith = provider != null
        ? Utils.formatMessage(this, getString(R.string.appointments_list_with_provider), provider.getFirstName(),
            provider.getLastName(), provider.getSpecialty().getTitle())
        : appointment.getSpecialty().getTitle();
    with.setText(valueWith);
    Member dependent = appointment.getDependent();
    if (dependent != null) {
      forDependent.setVisibility(View.VISIBLE);
      // Full middle name or only its initial, depending on Utils.isShowMiddleName.
      String middleName = (Utils.isShowMiddleName()) ? dependent.getMiddleName() : dependent.getMiddleInitial();
      String dependentName = Utils.getFullName(this, dependent.getFirstName(), middleName, dependent.getLastName());
      forDependent.setText(Utils.formatMessage(this, getString(R.string.appointments_list_for), dependentName));
    } else {
      // Hidden when there is no dependent, so the line takes no space.
      forDependent.setVisibility(View.GONE);
    }
    apptDetailsLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showAppointmentDetails();
      }
    });

    Button continueButton = (Button) findViewById(R.id.continue_btn);
    Button remindLaterButton = (Button) findViewById(R.id.remind_later_btn);
    continueButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Continue leaves this screen on the stack, unlike Remind Later.
        Intent intent = TextRemindersActivity.makeIntent(CheckForAppointmentReadinessActivity.this, techReady,
            appointment, fromEmailLink);
        startActivity(intent);
      }
    });
    remindLaterButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        startNextActivity();
      }
    });

  }

  /*
   * The appointment details to show in appointment detail activity page
   */
  public void showAppointmentDetails() {
    Intent intent = null;
    // Tablets get ShowAppointmentsActivity, which also takes the tech-ready flag; phones get
    // ShowAppointmentDetailActivity. Both receive true as the last argument.
    if (getResources().getBoolean(R.bool.isTablet)) {
      intent = ShowAppointmentsActivity.makeIntent(this, appointment, techReady, fromEmailLink, true);
    } else {
      intent = ShowAppointmentDetailActivity.makeIntent(this, appointment, fromEmailLink, true);
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

}
