/*
 * Shows the details of one appointment and lets the member start or cancel the visit. The activity
 * reads the appointment and two flags from its launching intent and passes those extras to an
 * AppointmentFragment, which renders a status-dependent layout. The activity also adds headless
 * responder fragments and implements their listener interfaces. Polling updates and reminder
 * dismissals go through refreshAppointment, and onAppointmentUpdated pushes each new appointment
 * into the fragment so it redraws. Starting a visit fetches provider info before opening
 * StartVisitActivity. Cancelling adds a cancel responder; on success the screen returns to the
 * appointments list or to consumer home, depending on the upcoming-appointment flag.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.fragment.CancelAppointmentResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomAlertDialogFragment.CustomAlertDialogListener;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

/**
 * Activity to show details about a specific appointment -- could be an upcoming appointment or a past appointment.
 *
 */
public class ShowAppointmentDetailActivity extends BaseApplicationFragmentActivity
        implements AppointmentResponderFragment.OnAppointmentUpdatedListener,
        MemberUpdatesPollingResponderFragment.OnMemberUpdatesPollingListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener, OnStartAppointmentClickListener,
        CancelAppointmentResponderFragment.onCancelAppointmentListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

    private static final String LOG_TAG = ShowAppointmentDetailActivity.class.getName();

    /**
     * Keys shared by the intent extras and the fragment's argument bundle. onCreate hands the
     * intent extras to the fragment unchanged as its arguments, so both sides must use these same
     * keys.
     */
    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String SHOW_UPCOMING_APPOINTMENT = "showUpcomingAppointment";
    /**
     * Key under which onCreate looks for the pending-refresh flag when the activity is recreated
     * from saved state.
     */
    private static final String REFRESH_ON_RESUME = "refreshOnResume";

    /**
     * Tags for responder fragments that are added without a view, purely to run requests and
     * report back through listener callbacks.
     */
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    private static final String APPOINTMENT_RESPONDER_TAG = "AppointmentResponder";
    private static final String CANCEL_APPOINTMENT_RESPONDER_TAG = "CancelAppointmentResponder";


    /**
     * Static method that returns an appropriate intent to start this activity.
     *
     * @param context - an Android Context object
     * @param appointment - an Appointment object
     * @param fromEmailLink - true if from an email link, otherwise false
     * @return - an Android Intent that can be used to start this activity
     */
    public static Intent makeIntent(final Context context, Appointment appointment, boolean fromEmailLink) {
        // This overload sets no SHOW_UPCOMING_APPOINTMENT extra, so onCreate reads that flag as
        // false. Back navigation and a successful cancel then lead to the appointments list.
        Intent intent = new Intent(context, ShowAppointmentDetailActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        return intent;
    }



    /**
     * The edit-phone-number screen's result carries the updated appointment under
     * UPDATED_APPOINTMENT. EDIT_PHONE_NUMBER is the request code shared by the fragment's edit
     * button and onActivityResult; being an Integer, it is unboxed when compared with the int
     * request code.
     */
    private static final String UPDATED_APPOINTMENT = "updatedAppointment";
    private static final Integer EDIT_PHONE_NUMBER = 1001;

    /**
     * The activity's copy of the shown appointment. onAppointmentUpdated and onActivityResult
     * replace it, and refreshAppointment and onStartAppointmentClicked read it, so it must be
     * non-null by the time either of those runs.
     */
    Appointment appointment;
    boolean fromEmailLink;
    boolean showUpcomingAppointment;

    public String phoneNumber;
    private Intent activityResultData;
    /**
     * Set when the member taps start visit, so that returning to this screen reloads the
     * appointment once. It is cleared after that reload and restored from saved state on
     * recreation.
     */
    boolean refreshOnResume = false;


    /**
     * Hides a reminder only when it is for the appointment on screen and that appointment is not
     * EARLY. For example, the same engagement id with ON_TIME status returns false, while a
     * different id, or no appointment loaded yet, returns true.
     */
    @Override
    public boolean canShowAppointmentReminder(final AppointmentReminder appointmentReminder) {
        LogUtil.d(LOG_TAG, "canShowAppointmentReminder called");
        String engagementId = appointmentReminder.getEngagementId().getPersistentId();
        boolean isThisAppointment;
        boolean isAppointmentEarly;
        if (appointment != null) {
            isThisAppointment = appointment.getEngagementId().getPersistentId().equals(engagementId);
            isAppointmentEarly = appointment.getCheckInStatus() == Appointment.CheckInStatus.EARLY;
        } else {
            isThisAppointment = false;
            isAppointmentEarly = false;
        }
        return !isThisAppointment || isAppointmentEarly;
    }

    /**
     * Leaves this screen for consumer home once the account info arrives. setFlags replaces any
     * flags the helper put on the intent with CLEAR_TOP alone.
     */
    @Override
    public void onAccountInfoRetrieved(final Member member) {
        LogUtil.d(LOG_TAG, "account info retrieved");
        Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(ShowAppointmentDetailActivity.this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful phone-number edit is handled, and data is expected to be present in
        // that case. The returned appointment is rendered directly through onAppointmentUpdated,
        // with no server round trip.
        if ( (requestCode == EDIT_PHONE_NUMBER) && (resultCode == RESULT_OK) ) {
            activityResultData = data;
            appointment = data.getParcelableExtra(UPDATED_APPOINTMENT);
            onAppointmentUpdated(appointment);
        }
    }

    @Override
    public void onAppointmentError() {
        // Only logs the failure. The id comes from the appointment already on screen, which stays
        // displayed unchanged.
        String engagementId = appointment.getEngagementId().getEncryptedId();
        LogUtil.e(LOG_TAG, "error trying to get appointment for engagemetId=" + engagementId);
    }

    @Override
    public void onAppointmentReminderDismissed() {
        // A dismissed reminder may mean the appointment's state moved on, so it is reloaded.
        LogUtil.d(LOG_TAG, "onAppointmentReminderDismissed called");
        // refresh the appointment
        refreshAppointment();
    }

    @Override
    public void onAppointmentUpdated(final Appointment newAppointment) {

        // Requires a non-null appointment, because its engagement id is read before anything else.
        String engagementId = newAppointment.getEngagementId().getEncryptedId();
        LogUtil.d(LOG_TAG, "retrieved appointment for engagemetId=" + engagementId);

        // Stored before the fragment lookup, so later refreshes and visit starts use the new data
        // even when no fragment is found.
        appointment = newAppointment;

        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentById(R.id.appointment_detail_content);

        if (frag != null) {
            // The cast assumes the detail container holds the AppointmentFragment that onCreate
            // added there.
            AppointmentFragment appointmentFrag = (AppointmentFragment) frag;

            appointmentFrag.updateAppointment(appointment);
        } else {
            LogUtil.d(LOG_TAG, "Fragment not found");
        }
    }

    @Override
    public void onAppointmentsModified(final long serverTimestamp) {

        LogUtil.d(LOG_TAG, "onAppointmentsModified called");
        // A zero timestamp is treated as "no timestamp" and leaves the stored value unchanged; any
        // other value is saved in MemberAppData before the reload.
        if (serverTimestamp != 0L) {
            MemberAppData.getInstance().setAppointmentsTimestamp(serverTimestamp);
        }

        // refresh the appointment
        refreshAppointment();
    }

    @Override
    public void onBackPressed() {

        LogUtil.d(LOG_TAG, "onBackPressed Called");

        //handle when accessibility is enabled.
        if (AccessibilityHelper.isAccessibilityEnabled(this)) {
            Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(ShowAppointmentDetailActivity.this);
            // setFlags drops whatever flags the helper set, leaving only CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (!showUpcomingAppointment) {
                Intent intent = ShowAppointmentsActivity.makeIntent(this, null, false);
                // addFlags keeps any flags makeIntent set. CLEAR_TOP returns to an existing list
                // instance in the task instead of stacking a new one, and finish removes this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCancelAppointmentErrorResponse() {
        LogUtil.i(LOG_TAG, "Error cancelling appointment");

        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // A single OK button with no listener, so the detail screen stays as it was after the
        // failure.
        params.buildOneButtonDialog(R.string.appointment_details_cancelAppointment_error_text, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(ShowAppointmentDetailActivity.this, "cancel_appointment_error", params, null);
    }

    @Override
    public void onCancelAppointmentResponse() {
        // Reuses the back-navigation rules, so outside the upcoming-appointment case the member
        // lands on the list or on home. From the upcoming appointment, updated member data is
        // fetched for consumer home instead.
        if (!showUpcomingAppointment) {
            onBackPressed();
        } else {
            ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(ShowAppointmentDetailActivity.this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        MemberAppData mad = MemberAppData.getInstance();
        // Without a device token and an account key, the member is sent to login and no layout or
        // fragments are set up.
        if (mad.getDeviceToken() != null && mad.getAccountKey() != null) {
            setContentView(R.layout.appointment_details);

            Intent intent = getIntent();
            this.appointment = intent.getParcelableExtra(APPOINTMENT);
            this.fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
            this.showUpcomingAppointment = intent.getBooleanExtra(SHOW_UPCOMING_APPOINTMENT, false);

            // Fragments are added only on first creation. On recreation the FragmentManager
            // restores them itself, and adding them again would create duplicates.
            if (savedInstanceState == null) {
                Fragment appointmentDetailFragment = new AppointmentFragment();

                Bundle extras = getIntent().getExtras();
                // The fragment reads the appointment and both flags from these extras. The intent
                // carries no "index" entry, so getShownIndex reports 0 here.
                appointmentDetailFragment.setArguments(extras);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.appointment_detail_content, appointmentDetailFragment);

                Fragment memberUpdatesPollingFragment = new MemberUpdatesPollingResponderFragment();
                // The polling responder has no view and is committed in the same transaction as
                // the detail fragment.
                ft.add(memberUpdatesPollingFragment, "memberUpdatesPollingResponder");
                ft.commit();
            } else {
                // A null savedInstanceState skips this branch, so refreshOnResume keeps its
                // default of false on first creation.
                refreshOnResume = savedInstanceState.getBoolean(REFRESH_ON_RESUME);
            }
        } else {
            requestLogin(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button goes through onBackPressed, so it follows the same accessibility
                // and upcoming-appointment rules as the system back key. The superclass is still
                // called and its result returned.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProviderInfoUpdated(final ProviderInfo providerInfo) {

        // Reached after onStartAppointmentClicked has fetched provider info. SINGLE_TOP reuses a
        // StartVisitActivity that is already on top instead of opening a second one.
        Intent intent = StartVisitActivity.makeIntent(this, appointment, providerInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // This check runs in onResumeFragments, when the activity's fragments are resumed, so the
        // responder transaction in refreshAppointment is committed to a resumed FragmentManager.
        // The flag is cleared so the reload happens once per return.
        if (refreshOnResume) {
            LogUtil.d(LOG_TAG, "onResume - refreshing appointment");
            refreshAppointment();
            refreshOnResume = false;
        }
    }

    @Override
    public void onStartAppointmentClicked() {

        // Set before the fetch, so coming back from the visit flow triggers a reload in
        // onResumeFragments.
        refreshOnResume = true;
        Provider provider = appointment.getProvider();
        Utils.fetchProviderInfo(provider, ShowAppointmentDetailActivity.this, PROVIDER_INFO_RESPONDER_TAG);
    }

    public void refreshAppointment() {
        // Each call adds a fresh AppointmentResponderFragment built from the appointment's
        // encrypted id.
        String engagementId = appointment.getEngagementId().getEncryptedId();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment responder = AppointmentResponderFragment.newInstance(engagementId);
        ft.add(responder, APPOINTMENT_RESPONDER_TAG);
        // commitAllowingStateLoss lets callbacks that arrive after the activity saved its state
        // still queue the request. If the state is later restored, that transaction is lost.
        ft.commitAllowingStateLoss();
    }

    /**
     * This fragment holds the Appointment Detail UI.
     *
     */
    public static class AppointmentFragment extends TrackingFragment {

        /**
         * Set in onAttach only when the host implements the interface, and cleared in onDetach.
         * While it is null, startBuildEngagement does nothing.
         */
        OnStartAppointmentClickListener onStartAppoinmentClickListener;
        Appointment appointment;
        Provider provider;
        Dependent dependent;
        boolean fromEmailLink;
        boolean showUpcomingAppointment;

        /**
         * Decided in updateView from the appointment's cancel-link flag and the installation's
         * optional cancel text, then read by showCancelAppointment.
         */
        boolean showAppointmentCancelText = false;
        boolean showAppointmentCancelLink = false;
        String cancelText = null;

        /**
         * Static method that returns an instance of this Fragment class.
         *
         * @param position - int representing the position of the appointment in the list
         * @param newAppointment - an Appointment object
         * @param fromEmailLink - true if from an email link, otherwise false
         * @param showUpcomingAppointment - flag to determine if this appointment is from upcoming appt screen or not.
         * @return - a ShowAppointmentDetailActivity.AppointmentFragment object
         */
        public static AppointmentFragment newInstance(int position, Appointment newAppointment, boolean fromEmailLink, boolean showUpcomingAppointment) {
            // Puts the position under "index" and the appointment and flags under the same keys
            // that onCreateView reads.
            AppointmentFragment f = new AppointmentFragment();

            Bundle args = new Bundle();
            args.putInt("index", position);
            args.putParcelable(APPOINTMENT, newAppointment);
            args.putBoolean(FROM_EMAIL_LINK, fromEmailLink);
            args.putBoolean(SHOW_UPCOMING_APPOINTMENT, showUpcomingAppointment);
            f.setArguments(args);

            return f;
        }

        private void startBuildEngagement() {
            if (onStartAppoinmentClickListener != null) {
                // The tracker is optional; a missing tracker skips the event, but the visit still
                // starts through the host's onStartAppointmentClicked.
                EventTrackerCollection etc = MemberAppData.getInstance().getEventTrackerCollection();
                if (etc != null) {
                    etc.trackStartVisitButtonPress("start", appointment.getPracticeName());
                }
                onStartAppoinmentClickListener.onStartAppointmentClicked();
            }
        }

        private void updateView(final View rootView) {
            // Fills the static parts of the view first: the header, provider, date, time and
            // dependent. Then an if/else chain on disposition and check-in status picks exactly
            // one branch, which sets the header text, background, start button, cancel UI and help
            // line. The first matching branch wins. For example, a SCHEDULED LATE appointment
            // whose provider lacks mobile support shows the late message, not the
            // mobile-not-supported one.
            View headerView = rootView.findViewById(R.id.appointment_details_header);
            TextView headerTitleTextView = rootView.findViewById(R.id.appointment_details_header_greeting);
            TextView headerTextTextView = rootView.findViewById(R.id.appointment_details_header_text);
            ImageView photoImageView = rootView.findViewById(R.id.appointment_details_provider_image);
            TextView withProviderTextView = rootView.findViewById(R.id.appointment_details_with);
            TextView specialtyTextView = rootView.findViewById(R.id.appointment_details_with_specialty);
            TextView startDateTextView = rootView.findViewById(R.id.appointment_details_startDate);
            TextView startTimeTextView = rootView.findViewById(R.id.appointment_details_startTime);
            TextView forDependentTextView = rootView.findViewById(R.id.appointment_details_forDependent);
            Button startVisitButton = rootView.findViewById(R.id.appointment_details_btnStartVisit);

            TextView earlyTextTextView = rootView.findViewById(R.id.appointment_details_early_text);
            TextView questionsTextView = rootView.findViewById(R.id.appointment_details_questions);
            TextView csrTextView = rootView.findViewById(R.id.appointment_details_csr);
            View phoneNumberLayout = rootView.findViewById(R.id.appointment_details_phone_number_layout);
            // Runs before the status chain. It may show the phone-number layout, which the
            // CANCELLED and late branches then hide again.
            setVisitModality(rootView);

            if (showUpcomingAppointment) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
            }

            if (fromEmailLink) {
                String appMsg = getString(R.string.appointment_details_header_greeting, MemberAppData.getInstance().getMemberInfo().getFirstName());
                headerTitleTextView.setText(appMsg);
                headerTitleTextView.setVisibility(View.VISIBLE);
            } else {
                headerTitleTextView.setVisibility(View.GONE);
            }

            // Both the start button and the cancel UI start hidden. Only the ON_TIME branch shows
            // the button, and only the EARLY and ON_TIME branches show cancel UI.
            startVisitButton.setVisibility(View.GONE);

            hideCancelAppointment(rootView);

            // check flag to see if we should show the link
            if (appointment.isShowAppointmentCancelLink()) {
                // The cancel link takes priority. The configured optional text is used only when
                // the link is turned off and the text is non-empty.
                showAppointmentCancelLink = true;
            } else {
                // if flag is to hide link, then we check the string
                cancelText = MemberAppData.getInstance().getInstallationConfiguration().getCancelAppointmentOptionalText();
                if ((cancelText != null) && (!cancelText.isEmpty())) {
                    showAppointmentCancelText = true;
                }
            }

            Resources resources = getResources();
            // Resource flag used by the device-not-supported branch below: when set, a device
            // without a front camera cannot start the visit.
            boolean limitToFrontCamera = resources.getBoolean(R.bool.limitVidyoConversationToFrontFacingCamera);

            if (provider != null) {
                ImageUtils.loadImageIntoImageView(provider.getProviderImageURL(), photoImageView,
                        R.drawable.img_provider_photo_placeholder);
                String appMsg = getString(R.string.appointment_details_with_provider, provider.getFirstName(), provider.getLastName());
                withProviderTextView.setText(appMsg);
                specialtyTextView.setText(provider.getSpecialty().getTitle());
                specialtyTextView.setVisibility(View.VISIBLE);
            } else {
                // With no provider assigned, the line names the appointment's specialty, and the
                // separate specialty line is hidden.
                withProviderTextView.setText(appointment.getSpecialty().getTitle());
                specialtyTextView.setVisibility(View.GONE);
            }

            // Date reads the scheduled timestamp as milliseconds since the epoch.
            Date startTime = new Date(appointment.getScheduledStartTimestamp());

            String startDateFormat = resources.getBoolean(R.bool.isTablet) ? getString(R.string.appointment_details_startDate_tablet) : getString(R.string.appointment_details_startDate);
            String startDateValue = Utils.formatMessage(getContext(), startDateFormat, startTime);
            startDateTextView.setText(startDateValue);

            String startTimeFormat = getString(R.string.appointment_details_startTime);
            // Unlike the date line, the time is formatted explicitly in the member's time zone.
            String startTimeValue = Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()), startTimeFormat, startTime);
            startTimeTextView.setText(startTimeValue);

            if (dependent != null) {
                // Whether the middle name or only the middle initial appears depends on
                // Utils.isShowMiddleName.
                String fullName = Utils.getFullName(getActivity(), dependent.getFirstName(),
                        Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial(),
                        dependent.getLastName());
                String forText = getString(R.string.appointment_details_for);
                forDependentTextView.setText(Utils.formatMessage(getContext(), forText, fullName));
            } else {
                forDependentTextView.setVisibility(View.GONE);
            }

            earlyTextTextView.setVisibility(View.GONE);

            String questionsText = null;
            String textWhenLate = null;
            String callCsrText = null;
            // All three help strings need both the practice name and phone number. If either is
            // blank they stay null, and the final step hides the questions line.
            if (!(Utils.isBlank(appointment.getPracticeName())) && !(Utils.isBlank(appointment.getPracticePhoneNumber()))) {
                questionsText = getString(R.string.appointment_details_questions, appointment.getPracticeName(), appointment.getPracticePhoneNumber());
                textWhenLate = getString(R.string.appointment_details_reschedule, appointment.getPracticeName(), appointment.getPracticePhoneNumber());
                callCsrText = getString(R.string.appointment_details_call, appointment.getPracticeName(), appointment.getPracticePhoneNumber());
            }
            // The customer-service line is filled in every state, independent of the branch taken
            // below.
            csrTextView.setText(getString(R.string.appointment_details_csr, MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));

            if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                // Default header background, chosen by modality: phone visits get the on-time
                // style and other visits the early style. Several branches below override it.
                if (Modality.isPhoneModality(appointment.getModality())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_early);
                }
            } else {
                if (Modality.isPhoneModality(appointment.getModality())) {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_early);
                }
            }

            if (appointment.getMobileDisposition() == Appointment.MobileDisposition.CANCELLED) {
                // header colors
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    // A cancelled appointment hides the phone-number block and shows the
                    // reschedule text as its help line.
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_cancelled);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_cancelled);
                }
                headerTextTextView.setText(R.string.appointment_details_header_cancelled);
                phoneNumberLayout.setVisibility(View.GONE);
                callCsrText = textWhenLate;
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.COMPLETE) {
                // A completed visit uses the on-time background and the practice-questions help
                // line.
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
                }
                headerTextTextView.setText(R.string.appointment_details_header_complete_text);
                callCsrText = questionsText;
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.IN_PROGRESS) {
                // In-progress keeps the modality-based background set above.
                headerTextTextView.setText(R.string.appointment_details_header_in_progress_text);
                callCsrText = questionsText;

            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.EXPIRED ||
                    appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED &&
                            appointment.getCheckInStatus() == Appointment.CheckInStatus.LATE) {

                //handle abnormal appointment,
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_early);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_early);
                }
                // Because && binds tighter than ||, EXPIRED matches whatever its check-in status
                // is, while SCHEDULED matches only when LATE. Both get the late header, hide the
                // phone number and show the reschedule text.
                headerTextTextView.setText(R.string.appointment_details_header_late_text);
                phoneNumberLayout.setVisibility(View.GONE);
                callCsrText = textWhenLate;


            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED &&
                    appointment.getProvider() != null && !appointment.getProvider().isSupportsMobile()) {
                // The provider cannot take mobile visits, so the date, time and dependent lines
                // are hidden and the early-text view is reused to explain why.
                headerTextTextView.setText(R.string.appointment_details_header_mobile_not_supported);
                startDateTextView.setVisibility(View.GONE);
                startTimeTextView.setVisibility(View.GONE);

                forDependentTextView.setVisibility(View.GONE);
                earlyTextTextView.setText(getString(R.string.appointment_details_mobile_not_supported));
                earlyTextTextView.setVisibility(View.VISIBLE);
                callCsrText = questionsText;

            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED && limitToFrontCamera
                    && !Utils.checkForFrontCamera(getActivity().getPackageManager())) {
                // Applies only when the configuration demands a front camera and Utils reports
                // that the device has none. The layout matches the mobile-not-supported case.
                headerTextTextView.setText(R.string.appointment_details_header_device_not_supported);
                startDateTextView.setVisibility(View.GONE);
                startTimeTextView.setVisibility(View.GONE);

                forDependentTextView.setVisibility(View.GONE);
                earlyTextTextView.setText(getString(R.string.appointment_details_device_not_supported));
                earlyTextTextView.setVisibility(View.VISIBLE);
                callCsrText = questionsText;

            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED &&
                    appointment.getCheckInStatus() == Appointment.CheckInStatus.NO_PROVIDER) {
                // With no provider available, neither the start button nor the cancel UI is shown.
                headerTextTextView.setText(R.string.appointment_details_header_no_providers);
                earlyTextTextView.setVisibility(View.GONE);
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED &&
                    appointment.getCheckInStatus() == Appointment.CheckInStatus.EARLY) {

                // Phone visits replace this header with their own early text and hide the margin
                // message. Other visits show the early text, formatted with the appointment's
                // start margin.
                headerTextTextView.setText(R.string.appointment_details_header_early_text);
                if (Modality.isPhoneModality(appointment.getModality())) {
                    headerTextTextView.setText(R.string.appointment_details_phone_visit_header_early_text);
                    earlyTextTextView.setVisibility(View.GONE);
                } else {
                    earlyTextTextView.setText(getString(R.string.appointment_details_early_text, appointment.getStartMargin()));
                    earlyTextTextView.setVisibility(View.VISIBLE);
                }

                //show cancel appointment
                showCancelAppointment(rootView);
                callCsrText = questionsText;

            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED &&
                    appointment.getCheckInStatus() == Appointment.CheckInStatus.ON_TIME) {

                //handle normal appointment,
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    // ON_TIME is the only state that can show the start button. The click listener
                    // is attached even when a phone visit leaves the button hidden.
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
                }

                //show cancel appointment
                showCancelAppointment(rootView);

                // phone visits are not started from this button
                if (!Modality.isPhoneModality(appointment.getModality())) {
                    startVisitButton.setVisibility(View.VISIBLE);
                }

                AccessibilityHelper.applyButtonBackground(getContext(), startVisitButton, R.drawable.btn_green_hi_contrast);
                startVisitButton.setOnClickListener(startVisitClickListener);
                headerTextTextView.setText(R.string.appointment_details_header_begin_text);
                callCsrText = questionsText;
            } else {
                // something must be wrong if we don't know what state the appointment is in.

                startVisitButton.setVisibility(View.GONE);
                // Unknown state: the header text and questions line are hidden. callCsrText is
                // still set, so the final step may fill the hidden questions view with text.
                headerTextTextView.setVisibility(View.GONE);
                earlyTextTextView.setVisibility(View.GONE);
                questionsTextView.setVisibility(View.GONE);
                callCsrText = questionsText;
            }

            // Applies the help line chosen by the branch. A null value, from missing practice
            // details, hides the view instead.
            if (callCsrText != null) {
                questionsTextView.setText(callCsrText);
            } else {
                questionsTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Cancel the underlying appointment via a CancelAppointmentResponderFragment.
         *
         */
        public void cancelAppointment() {
            // Uses the manager this fragment belongs to and adds the cancel responder under its
            // tag. The activity implements that responder's listener, so success and failure come
            // back to onCancelAppointmentResponse and onCancelAppointmentErrorResponse.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment responder = CancelAppointmentResponderFragment.newInstance(appointment.getEngagementId().getEncryptedId());
            ft.add(responder, CANCEL_APPOINTMENT_RESPONDER_TAG);
            ft.commit();
        }

        /**
         * Return the position of this appointment in the list.
         *
         * @return - an int representing the position of this appointment in the list
         */
        public int getShownIndex() {
            // Returns 0 when the arguments carry no "index" entry, which is the case when the
            // activity passed its intent extras.
            return getArguments().getInt("index", 0);
        }

        /**
         * Hide the Cancel Appointment UI elements.
         *
         * @param rootView - View representation of Cancel Appointment UI elements on fragment
         */
        public void hideCancelAppointment(final View rootView) {
            // The null checks let this run against layouts that lack either view. The local
            // cancelText hides the field of the same name.
            Button cancelButton = rootView.findViewById(R.id.appointment_details_btnCancelAppointment);
            TextView cancelText = rootView.findViewById(R.id.appointment_details_cancelAppointment_text);
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }
            if (cancelText != null) {
                cancelText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAttach(final Context context) {
            super.onAttach(context);

            try {
                // A host that does not implement the interface leaves the listener null, so the
                // start button silently does nothing.
                onStartAppoinmentClickListener = (OnStartAppointmentClickListener) context;
            } catch (ClassCastException cce) {
                // OK to ignore
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            if (container == null) {
                // We have different layouts, and in one of them this
                // fragment's containing frame doesn't exist.  The fragment
                // may still be created from its saved state, but there is
                // no reason to try to create its view hierarchy because it
                // isn't displayed.
                return null;
            } else {
                // container is non-null here, so the fragment is actually displayed.
                View rootView = inflater.inflate(R.layout.appointment_details_fragment, container, false);

                this.appointment = getArguments().getParcelable(APPOINTMENT);
                this.fromEmailLink = getArguments().getBoolean(FROM_EMAIL_LINK);
                // The appointment argument must be present: provider and dependent are read from
                // it immediately.
                this.provider = appointment.getProvider();
                this.dependent = appointment.getDependent();
                // flag to tell if this appointment was the upcoming one on the home page.
                this.showUpcomingAppointment = getArguments().getBoolean(SHOW_UPCOMING_APPOINTMENT, false);

                updateView(rootView);

                return rootView;
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();

            // Clearing the listener prevents callbacks into an activity this fragment no longer
            // belongs to.
            onStartAppoinmentClickListener = null;
        }

        /**
         * Manage dynamic visibility of the Visit Modality and Phone Number UI elements.
         *
         * @param rootView - View representation of UI elements on fragment
         */
        public void setVisitModality(final View rootView) {
            ImageView modalityImage = rootView.findViewById(R.id.appointment_detail_visit_modality_image);
            TextView visitModalityText = rootView.findViewById(R.id.appointment_detail_visit_modality_text);

            View phoneNumberLayout = rootView.findViewById(R.id.appointment_details_phone_number_layout);

            TextView phoneNumberText = rootView.findViewById(R.id.appointment_details_phone_number_text);
            Button btnEditPhoneNumber = rootView.findViewById(R.id.appointment_details_edit_phone_number);

            // There are three outcomes. Phone visits show the phone icon and the editable number,
            // chat visits the chat icon, and any other modality falls back to video. Only the
            // phone case shows the number layout.
            if (Modality.isPhoneModality(appointment.getModality())) {
                modalityImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_visit));
                visitModalityText.setText(getResources().getString(R.string.appt_detail_phone_visit_modality_text));

                phoneNumberLayout.setVisibility(View.VISIBLE);
                String phoneNumber = Utils.getFormattedPhoneNumber(getContext(), appointment.getInitiatorPhoneNumber());

                // The string resource is rendered through Utils.fromHtml with the formatted number
                // inserted.
                phoneNumberText.setText(Utils.fromHtml(getString(R.string.appt_detail_phone_number_text, phoneNumber)));

                btnEditPhoneNumber.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent intent = EditPhoneNumberActivity.makeIntent(getContext(),
                                appointment.getEngagementId().getEncryptedId(),
                                appointment.getInitiatorPhoneNumber());
                        // Started through the activity, so the result reaches the activity's
                        // onActivityResult. That method matches the same EDIT_PHONE_NUMBER code.
                        getActivity().startActivityForResult(intent, EDIT_PHONE_NUMBER);
                    }
                });
            } else if (Modality.isChatModality(appointment.getModality())) {
                modalityImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_visit));
                visitModalityText.setText(getResources().getString(R.string.appt_detail_chat_visit_modality_text));

                phoneNumberLayout.setVisibility(View.GONE);

            } else {
                modalityImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_visit));
                visitModalityText.setText(getResources().getString(R.string.appt_detail_video_visit_modality_text));

                phoneNumberLayout.setVisibility(View.GONE);

            }
        }

        /**
         * Manage dynamic visibility of the Cancel Appointment UI elements.
         *
         * @param rootView - View representation of Cancel Appointment UI elements on fragment
         */
        public void showCancelAppointment(final View rootView) {
            // check flag to see if we should show the link
            Button cancelButton = rootView.findViewById(R.id.appointment_details_btnCancelAppointment);
            TextView cancelTextView = rootView.findViewById(R.id.appointment_details_cancelAppointment_text);

            // A cancel button wired to the confirmation dialog takes priority. The optional text
            // appears only when the link flag is off and text was configured.
            if (showAppointmentCancelLink) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(cancelAppointmentClickListener);
            } else if (showAppointmentCancelText) {
                // show the optional text
                cancelTextView.setVisibility(View.VISIBLE);
                cancelTextView.setText(cancelText);
            }
        }

        /**
         * Use the given {@link Appointment} object as the only source of truth for rendering views on this fragment
         */
        public void updateAppointment(final Appointment newAppointment) {
            // Replaces all fragment state from the new appointment before redrawing. getView must
            // be non-null, because updateView dereferences the root view at once.
            this.appointment = newAppointment;
            this.provider = this.appointment.getProvider();
            this.dependent = this.appointment.getDependent();

            updateView(this.getView());
        }

        private final OnClickListener startVisitClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Skips everything once the fragment is detached. On Wi-Fi the visit starts at
                // once. Off Wi-Fi, the visit starts only if the installation allows
                // limited-bandwidth video and the member confirms in a two-button dialog;
                // otherwise the member only sees a Wi-Fi-required notice.
                if (getActivity() != null) {
                    boolean allowViaCellularGSM = MemberAppData.getInstance().getInstallationConfiguration().isAllowLimitedBandwidthVideo();

                    if (!Utils.isWifiConnected(getActivity())) {
                        // if the cellular / GSM connection is allowed, give the user a choice of whether or not to continue
                        if (allowViaCellularGSM) {
                            CustomAlertDialogBuilderParams optionsDialogParams = new CustomAlertDialogBuilderParams();
                            optionsDialogParams.buildTwoButtonDialog(getString(R.string.provider_details_forceWifiVidyoConnectivity_description),
                                    R.string.provider_details_wifi_connect, R.string.provider_details_wifi_try_later, true);
                            optionsDialogParams.setPositiveButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);
                            optionsDialogParams.setNegativeButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);

                            CustomAlertDialogListener dialogListener = new CustomAlertDialogListener() {

                                @Override
                                public void onNegativeClick(final int itemPosition) {
                                    // no onclick tracking.
                                }

                                @Override
                                public void onPositiveClick(final int selected) {
                                    // Only the positive button proceeds; the negative one does
                                    // nothing.
                                    startBuildEngagement();
                                }
                            };
                            CustomAlertDialogFragment.showDialog(getActivity(), "wants_wifi", optionsDialogParams, dialogListener);
                        } else {
                            // alert dialog letting them know they need wifi to launch visit
                            CustomAlertDialogBuilderParams needsWifiDialogBuilderParams = new CustomAlertDialogBuilderParams();
                            needsWifiDialogBuilderParams.buildOneButtonDialog(R.string.provider_details_wifi_required, R.string.misc_ok, true);

                            CustomAlertDialogFragment.showDialog(getActivity(), "needs_wifi", needsWifiDialogBuilderParams, null);
                        }
                    } else {
                        startBuildEngagement();
                    }
                }
            }
        };

        private final OnClickListener cancelAppointmentClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                CustomAlertDialogBuilderParams cadParams = new CustomAlertDialogBuilderParams();
                // Asks for confirmation first; only "yes" reaches cancelAppointment, and "no"
                // leaves the appointment untouched.
                String cancelQuestion = getString(R.string.appointment_details_cancelAppointment_text);

                cadParams.buildTwoButtonDialog(cancelQuestion, R.string.misc_yes, R.string.misc_no, true);

                CustomAlertDialogListener dialogListener = new CustomAlertDialogListener() {

                    @Override
                    public void onNegativeClick(final int itemPosition) {
                        // no tracking
                    }

                    @Override
                    public void onPositiveClick(final int selected) {
                        // cancel the appointment
                        cancelAppointment();
                    }
                };
                CustomAlertDialogFragment.showDialog(getActivity(), "cancel_appointment", cadParams, dialogListener);
            }
        };
    }

    // Variant that also carries the upcoming-appointment flag.
    public static Intent makeIntent(final Context context, Appointment appointment, boolean fromEmailLink, boolean showUpcomingAppointment) {
        // Same as the three-argument makeIntent, and also sets SHOW_UPCOMING_APPOINTMENT, which
        // changes back navigation and what happens after a successful cancel.
        Intent i = new Intent(context, ShowAppointmentDetailActivity.class);
        i.putExtra(APPOINTMENT, appointment);
        i.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        i.putExtra(SHOW_UPCOMING_APPOINTMENT, showUpcomingAppointment);
        return i;
    }
}
