/*
 * Runs the steps between a successful login and the first real screen through a chain of headless
 * responder fragments whose callbacks this activity implements. First it resolves the device
 * location, and if that maps to a legal residence other than the member's stored state, a dialog
 * offers to update it. Next it requests member updates and registers the push token. When the
 * feature is enabled it then checks appointment readiness, and for a member who is not ready it
 * loads the appointment or appointments that can start the readiness flow for a video visit.
 * Branches with nothing more to do, and the readiness and appointment error callbacks, end in
 * startNextActivity, which routes by the launch link and finishes this activity.
 */
package com.taldavo.android.member.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentReadinessActivity;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.appointments.Appointments;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.fragment.AppointmentsResponderFragment;
import com.taldavo.android.member.fragment.CheckAppointmentReadinessResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesResponderFragment;
import com.taldavo.android.member.fragment.PushTokenResponderFragment;
import com.taldavo.android.member.fragment.UpdateLegalResidenceResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.List;

/**
 * A small activity used to carry out actions that need to be carried out after
 * successful login. These actions include but are not limited to: 1. Launching the
 * landing page. 2. Check if user has any appointments and launch landing page for
 * waiting room if an appointment is found.
 *
 */
public class AfterLoginActivity extends AppCompatActivity
  implements FetchAddressResponderFragment.FetchAddressListener, UpdateLegalResidenceResponderFragment.OnLocationUpdatedListener,
  UpdateMemberResponderFragment.onUpdateMemberListener, CheckAppointmentReadinessResponderFragment.OnAppointmentReadinessListener,
  AppointmentsResponderFragment.OnAppointmentsUpdatedListener, MemberUpdatesResponderFragment.OnMemberUpdatesListener,
  AppointmentResponderFragment.OnAppointmentUpdatedListener{
  /**
   * The two appointment responder tags are looked up so that an earlier responder is removed
   * before a new one is added; the other tags only name the added fragments.
   */
  private static final String CHECK_APPOINTMENT_READINESS_RESPONDER_TAG = "CheckAppointmentReadinessResponder";
  private static final String APPOINTMENTS_RESPONDER_TAG = "AppointmentsResponder";
  private static final String APPOINTMENT_RESPONDER_TAG = "AppointmentResponder";
  private static final String FROM_EMAIL_LINK = "fromEmailLink";
  private static final String APPOINTMENT = "appointment";

  private static final String LOG_TAG = com.taldavo.android.member.activity.AfterLoginActivity.class.getName();
  private static final String MEMBER_UPDATES_RESPONDER_TAG = "MemberUpdatesResponder";
  private static final String FETCH_ADDRESS_RESPONDER_TAG = "FetchAddressResponder";
  private static final String UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG = "LegalResidenceResponder";
  private static final String UPDATE_MEMBER_RESPONDER_TAG = "UpdateMemberResponder";
  private static final String PUSH_TOKEN_RESPONDER_TAG = "PushTokenResponderFragment";
  private static final String GEOLOCATION_STATE_CODE = "geoLocationStateCode";
  private static final String GEOLOCATION_COUNTRY_CODE = "geoLocationCountryCode";
  private static final String ALERT_DIALOG_TAG = "current_location_changed_alert";
  /**
   * Intent extra read by handleIntent. Its value, SHOW_APPOINTMENTS or SHOW_SERVICES, decides
   * where to go when an intent carrying it arrives.
   */
  private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";
  private static final String SHOW_APPOINTMENTS = "showAppointments";
  private static final String SHOW_SERVICES = "showServices";
  /**
   * The appointment and its link origin are kept for the readiness flow and reused by
   * SHOW_APPOINTMENTS. Both survive recreation through the saved state.
   */
  private Appointment appointment;
  private boolean fromEmailLink;
  // need to use the saved state value of this member for rotation
  private String geoLocationStateCode;
  /**
   * Taken from the fetched address and saved across recreation together with the state code.
   */
  private String geoLocationCountryCode;
  /**
   * Taken from the latest readiness response and passed on to the readiness activity.
   */
  private boolean techCheckReady;


  /**
   * Starts the member-updates request and push-token registration. The readiness check itself is
   * chosen later, in checkAppointmentReadinessSettings, after onMemberUpdates or
   * onMemberUpdatesError.
   */
  private void checkAppointmentReadiness() {
    LogUtil.d(LOG_TAG, "checkAppointmentReadiness called");

    // on to member updates
    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(new MemberUpdatesResponderFragment(), MEMBER_UPDATES_RESPONDER_TAG);
    ft.add(PushTokenResponderFragment.newInstance(), PUSH_TOKEN_RESPONDER_TAG);
    ft.commit();
  }

  /**
   * Kept in a field so onCreate can reattach it to the restored dialog after recreation. Yes
   * updates the legal residence; no keeps it and moves on.
   */
  private final CustomAlertDialogFragment.CustomAlertDialogListener listener =
    new CustomAlertDialogFragment.CustomAlertDialogListener() {

      @Override
      public void onPositiveClick(int dialogID) {
        LogUtil.d(LOG_TAG, "listener - onPositiveClick");
        updateLocation();
      }

      @Override
      public void onNegativeClick(int dialogID) {
        LogUtil.d(LOG_TAG, "listener - onNegativeClick");
        checkAppointmentReadiness();
      }

    };

  /**
   * Dispatches to the inbox, to the appointment of a reminder link or to the appointment check,
   * depending on how the app was launched, and closes this activity.
   */
  private void startNextActivity() {

    LogUtil.d(LOG_TAG, "Continue to next activity");
    UriType params = MemberAppData.getInstance().getLaunchedUriType();

    // Launch type 2 goes to the inbox, and type 1 opens the appointment named by the link's
    // engagementId. Any other value goes to the appointment check without a transition animation.
    if (params.getLaunchedURI() == 2) {
      // dispatch to the inbox
      Intent dispatch = new Intent(this, InboxActivity.class);
      startActivity(dispatch);
    } else if (params.getLaunchedURI() == 1) {
      // dispatch to the correct appt
      final String engagementId = (String) params.getParams().get("engagementId");
      final Intent dispatch = StartAppointmentActivity.makeIntent(this, engagementId, true);
      startActivity(dispatch);
    } else {
      startActivity(new Intent(this, CheckForAppointmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }
    // reset launch add to prevent deep link
    params.resetAppLaunch();
    // Finishing takes this screen off the back stack, so back from the next screen does not return
    // here.
    finish();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This can start another screen and finish this one; the rest of onCreate still runs
    // afterwards.
    handleIntent();

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    setContentView(R.layout.after_login);

    // this is required so that callbacks can be delivered to the fragment when
    // it is created
    if (savedInstanceState == null) {
      // Only on first creation. After recreation the FragmentManager restores the added fragments
      // itself, so adding them again would duplicate them.
      final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(new FetchAddressResponderFragment(), FETCH_ADDRESS_RESPONDER_TAG);
      final MemberAppData memberAppData = MemberAppData.getInstance();
      final Boolean accessibilityEnabled = AccessibilityHelper.isAccessibilityEnabled(this);
      // The member update is sent only when the server record has no accessibility value yet and
      // the device has one, which uploads the device setting.
      if(memberAppData.getMemberInfo() != null && memberAppData.getMemberInfo().isAccessibilityModeEnabled() == null && accessibilityEnabled != null){
        ft.add(UpdateMemberResponderFragment.newInstance(null, null, accessibilityEnabled), UPDATE_MEMBER_RESPONDER_TAG);
      }
      ft.commit();
    } else {
      // The anonymous listener is lost on recreation, so the restored dialog gets the new
      // instance.
      CustomAlertDialogFragment dialog = (CustomAlertDialogFragment) getSupportFragmentManager().findFragmentByTag(ALERT_DIALOG_TAG);
      if (dialog != null) {
        dialog.setListener(listener);
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent, which is the one handleIntent reads.
    setIntent(intent);
    handleIntent();
  }

  /**
   * Method to handle intent extras. If {@link #SHOW_APPOINTMENTS}, then the landing activity will be shown,
   * if {@link #SHOW_SERVICES}, staring next activity.
   */
  private void handleIntent(){
    // The values are compared only when the extra is non-empty. Any other value, or none, leaves
    // this activity running its normal flow.
    String mIntentStatus = getIntent().getStringExtra(FINISH_APPOINTMENT_READINESS_FLOW);
    if(!TextUtils.isEmpty(mIntentStatus) && mIntentStatus.equals(SHOW_APPOINTMENTS)){
      final Intent apptIntent = ShowAppointmentsActivity.makeIntent(this, appointment, fromEmailLink);
      // CLEAR_TOP removes the activities above an existing instance of the target, and this
      // activity then finishes.
      apptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(apptIntent);
      finish();
    }
    else if(!TextUtils.isEmpty(mIntentStatus) && mIntentStatus.equals(SHOW_SERVICES)){
      startNextActivity();
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Restores what onSaveInstanceState stored, including the appointment that a later
    // SHOW_APPOINTMENTS intent needs.
    geoLocationStateCode = savedInstanceState.getString(GEOLOCATION_STATE_CODE);
    geoLocationCountryCode = savedInstanceState.getString(GEOLOCATION_COUNTRY_CODE);
    appointment = savedInstanceState.getParcelable(APPOINTMENT);
    fromEmailLink = savedInstanceState.getBoolean(FROM_EMAIL_LINK);
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString(GEOLOCATION_STATE_CODE, geoLocationStateCode);
    outState.putString(GEOLOCATION_COUNTRY_CODE, geoLocationCountryCode);
    outState.putParcelable(APPOINTMENT, appointment);
    outState.putBoolean(FROM_EMAIL_LINK, fromEmailLink);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onFetchAddressDone() {
    LogUtil.d(LOG_TAG, "GeoLocation address fetched");
    final MemberAppData md = MemberAppData.getInstance();
    Address geoAddress = md.getGeoLocationAddress();
    Member memberInfo = md.getMemberInfo();
    State mbrState = memberInfo != null ? md.getMemberInfo().getState() : null;
    String memberState = mbrState != null ? mbrState.getCode() : null;
    String current = geoAddress != null ? geoAddress.getAdminArea() : null;
    // Without an address the country code keeps its previous value, which may be one restored
    // after rotation.
    if (geoAddress != null) {
      geoLocationCountryCode = geoAddress.getCountryCode();
    }
    InstallationConfiguration config = md.getInstallationConfiguration();
    List<State> legalRegions = config.getLegalResidences(geoLocationCountryCode);
    // The device's admin area is matched by name, ignoring case, against that country's legal
    // regions. A null admin area matches none, and with several matches the last one wins. For
    // example, an admin area of "ohio" matches a region named "Ohio" and takes its code.
    for (State region : legalRegions) {
      if (region.getName().equalsIgnoreCase(current)) {
        geoLocationStateCode = region.getCode();
      }
    }

    // The prompt appears only when a region code was found and it differs from the member's state
    // code. A member with no state on file also gets the prompt.
    if (geoLocationStateCode != null && !geoLocationStateCode.equals(memberState)) {
      LogUtil.d(LOG_TAG, "GeoLocation address does not match current legal residency");
      CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
      params.buildTwoButtonDialog(getString(R.string.current_location_changed, current),
        R.string.misc_yes, R.string.misc_no, true);
      CustomAlertDialogFragment.showDialog(this, ALERT_DIALOG_TAG, params, listener);
    } else {
      checkAppointmentReadiness();
    }
  }

  @Override
  public void onLocationUpdated(String countryCode, String stateCode) {
    // The location is stored only when at least one code came back; the flow continues either way.
    if (countryCode != null || stateCode != null) {
      MemberAppData.getInstance().setLocation(countryCode, stateCode);
    }
    checkAppointmentReadiness();
  }

  @Override
  public void onUpdateMemberResponse() {
    // Tracking happens only once the mode has been set, and it reports whether the mode is on.
    if (AccessibilityHelper.isAccessibilityModeSet(getBaseContext())) {
      final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
      if (eventTrackerCollection != null) {
        eventTrackerCollection.trackAccessibilitySupport(AccessibilityHelper.isAccessibilityEnabled(getBaseContext()));
      }
    }
  }

  @Override
  public void onUpdateMemberResponseError() {
  }

  @Override
  public void onMemberUpdates(final MemberUpdates memberUpdates) {
    final List<AppointmentReminder> appointmentReminders = memberUpdates.getAppointmentReminders();

    // Any pending reminder skips the readiness check, and startNextActivity then routes by the
    // launch link.
    if (appointmentReminders != null && !appointmentReminders.isEmpty()) {
      LogUtil.d(LOG_TAG, "Appointment Reminder To show");
      startNextActivity();
    } else {
      checkAppointmentReadinessSettings();
    }
  }

  private void updateLocation() {
    LogUtil.d(LOG_TAG, "updateLocation");
    // No matching region code means there is nothing to send, so the flow goes on without an
    // update.
    if (geoLocationStateCode != null) {
      final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(UpdateLegalResidenceResponderFragment.newInstance(geoLocationCountryCode, geoLocationStateCode), UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG);
      ft.commit();
    } else {
      checkAppointmentReadiness();
    }
  }

  @Override
  public void onMemberUpdatesError() {
    LogUtil.e(LOG_TAG, "error trying to get memberUpdates");
    // A failed member-updates request does not stop the flow; it continues as if there were no
    // reminders.
    checkAppointmentReadinessSettings();
  }

  @Override
  public void onAppointmentReadinessResponse(final AppointmentReadiness appointmentReadiness) {
    final boolean hasAppointmentReadinessStatus = appointmentReadiness.getReadyForAppointment();
    techCheckReady = appointmentReadiness.isTechCheckReady();

    LogUtil.d(LOG_TAG, "Appointment Readiness and Tech Check Status for user" + hasAppointmentReadinessStatus + techCheckReady);
    // Either the general readiness flag or a ready tech check skips the readiness flow.
    if (hasAppointmentReadinessStatus || techCheckReady) {
      startNextActivity();
    } else {
      final MemberAppData memberAppData = MemberAppData.getInstance();
      final InstallationConfiguration config = memberAppData.getInstallationConfiguration();
      final UriType params = memberAppData.getLaunchedUriType();

      final FragmentManager fragmentManager = getSupportFragmentManager();
      final FragmentTransaction ft = fragmentManager.beginTransaction();

      // A type 1 link launch fetches only the appointment from the link; otherwise all
      // appointments are fetched. Any earlier responder with the same tag is removed in the same
      // transaction, so only one responder with that tag remains.
      if (params.getLaunchedURI() == 1) {
        final String engagementId = (String) params.getParams().get("engagementId");
        Fragment appointmentResponder = fragmentManager.findFragmentByTag(APPOINTMENT_RESPONDER_TAG);
        if (appointmentResponder != null) {
          ft.remove(appointmentResponder);
        }
        ft.add(AppointmentResponderFragment.newInstance(engagementId), APPOINTMENT_RESPONDER_TAG);
      } else {
        Fragment appointmentResponder = fragmentManager.findFragmentByTag(APPOINTMENTS_RESPONDER_TAG);
        if (appointmentResponder != null) {
          ft.remove(appointmentResponder);
        }
        ft.add(AppointmentsResponderFragment.newInstance(), APPOINTMENTS_RESPONDER_TAG);
      }

      ft.commit();
    }

  }


  @Override
  public void onAppointmentReadinessError() {
    LogUtil.d(LOG_TAG, "There was an error getting appointment readiness status for the user");
    // Readiness errors do not block login; the member moves on to the next screen.
    startNextActivity();
  }


  public void checkAppointmentReadinessSettings() {
    final MemberAppData appData = MemberAppData.getInstance();
    final InstallationConfiguration config = appData.getInstallationConfiguration();
    final UriType uriParam = appData.getLaunchedUriType();
    // The readiness check is skipped for type 2 launches, which go to the inbox, and also when the
    // configuration is missing or the feature is off.
    if (uriParam.getLaunchedURI() != 2 && config != null && config.isAppointmentReadinessEnabled()) {
      LogUtil.d(LOG_TAG, "Appointment Readiness Feature check Enabled");
      final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(CheckAppointmentReadinessResponderFragment.newInstance(),
        CHECK_APPOINTMENT_READINESS_RESPONDER_TAG);
      ft.commit();
    } else {
      startNextActivity();
    }
  }

  @Override
  public void onAppointmentError() {
    LogUtil.d(LOG_TAG, "There was an error getting appointment for the user");
    startNextActivity();
  }


  @Override
  public void onAppointmentsUpdated(final Appointments appointments) {
    // Only the first appointment is considered. If it is a video visit, the readiness activity
    // starts and this activity is not finished here; the appointment is kept for a later
    // SHOW_APPOINTMENTS.
    if (appointments.getAppointments().length > 0) {
      Appointment[] appointmentArray = appointments.getAppointments();
      if (appointmentArray.length > 0 && Modality.isVideoModality(appointmentArray[0].getModality())) {
        this.appointment = appointmentArray[0];
        this.fromEmailLink = false;
        LogUtil.d(LOG_TAG, "Appointment readiness flow initiated on login for the user");
        startActivity(CheckForAppointmentReadinessActivity.makeIntent(this, techCheckReady, appointment, fromEmailLink));
      } else {
        startNextActivity();
      }
    } else {
      startNextActivity();
    }
  }


  /**
   * methods for handling the appointment readiness update via magic link
   */
  @Override
  public void onAppointmentUpdated(Appointment appointmentObject) {
    // Works like onAppointmentsUpdated for the single appointment of a link launch, but sets
    // fromEmailLink to true. A null or non-video appointment goes straight on.
    if (appointmentObject != null) {
      if (Modality.isVideoModality(appointmentObject.getModality())) {
        LogUtil.d(LOG_TAG, "Appointment readiness flow initiated for login via email");
        this.appointment = appointmentObject;
        this.fromEmailLink = true;
        startActivity(CheckForAppointmentReadinessActivity.makeIntent(this, techCheckReady, appointment, fromEmailLink));
      } else {
        startNextActivity();
      }
    } else {
      startNextActivity();
    }
  }
}
