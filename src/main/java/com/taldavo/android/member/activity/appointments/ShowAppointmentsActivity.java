/*
 * Shows the member's appointments as a list and, when the layout has a details container, shows
 * the selected appointment's details beside it; otherwise it opens a separate detail activity.
 * Data arrives through callbacks: adding a tagged responder fragment leads to
 * onAppointmentsUpdated, onAppointmentUpdated or onAppointmentError, and those callbacks feed the
 * list fragment, which decides what the details pane shows. The activity fields appointment,
 * fromEmailLink and showingDetails, together with the list fragment's currentCheckPosition,
 * currentAppointment and currentApptPersisentId, make up the shared selection state. Selection is
 * matched across reloads by engagement persistent id, not by list position. A refreshOnResume
 * flag, saved across recreation, delays a reload until the fragments resume.
 */
package com.taldavo.android.member.activity.appointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.appointments.Appointments;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.fragment.AppointmentsResponderFragment;
import com.taldavo.android.member.fragment.CancelAppointmentResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

/**
 * Acts as the listener for every responder fragment it adds, so network-style results come back
 * through the interface methods below instead of return values.
 */
public class ShowAppointmentsActivity extends AbsMenuDrawerActivity implements AppointmentsResponderFragment.OnAppointmentsUpdatedListener,
        AppointmentResponderFragment.OnAppointmentUpdatedListener, MemberUpdatesPollingResponderFragment.OnMemberUpdatesPollingListener,
        OnStartAppointmentClickListener, ProviderInfoResponderFragment.OnProviderInfoUpdatedListener,
        CancelAppointmentResponderFragment.onCancelAppointmentListener {

    protected static final String LOG_TAG = ShowAppointmentsActivity.class.getName();

    /**
     * Intent extra keys, written by the makeIntent overloads and read back once in onCreate.
     */
    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String SHOW_UPCOMING_APPOINTMENT = "showUpcomingAppointment";
    private static final String TECH_READY = "techReady";

    /**
     * Responder tags let the refresh methods find and remove the previous instance, so at most one
     * of each tagged responder is attached at a time.
     */
    private static final String APPOINTMENTS_RESPONDER_TAG = "AppointmentsResponder";
    private static final String APPOINTMENT_RESPONDER_TAG = "AppointmentResponder";
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    /**
     * Bundle key for refreshOnResume, written in onSaveInstanceState and read in onCreate on
     * recreation.
     */
    private static final String REFRESH_ON_RESUME = "refreshOnResume";
    /**
     * Set by onStartAppointmentClicked and cleared by onResumeFragments after it triggers one
     * reload.
     */
    boolean refreshOnResume = false;
    /**
     * Read only by canShowAppointmentReminder; set by showDetails and cleared by clearDetails and
     * showNoDetails.
     */
    boolean showingDetails = false;
    /**
     * The appointment the screen is focused on, either passed in the intent or the last one shown
     * in the details pane; null means none.
     */
    Appointment appointment;
    boolean fromEmailLink;
    boolean showUpcomingAppointment;
    boolean techReady;

    /**
     * Leaves the tech-ready and upcoming-appointment extras unset, so onCreate reads both as
     * false.
     */
    public static Intent makeIntent(Context context, Appointment appointment, boolean fromEmailLink) {
        Intent intent = new Intent(context, ShowAppointmentsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);

        return intent;
    }

    public static Intent makeIntent(Context context, Appointment appointment, boolean techReady,
                                    boolean fromEmailLink, boolean showUpcomingAppointment) {
        Intent intent = new Intent(context, ShowAppointmentsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(TECH_READY, techReady);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(SHOW_UPCOMING_APPOINTMENT, showUpcomingAppointment);

        return intent;
    }

    @Override
    public boolean allowSuperOnBackPressed() {
        return false;
    }

    /**
     * Returns false only when details are showing and the list's current appointment has the
     * reminder's persistent id with a check-in status other than EARLY. For example, details open
     * for engagement P with status EARLY still allow a reminder for P, while any other status
     * suppresses it. The local variable shadows the field and comes from the list fragment, not
     * from this activity.
     */
    @Override
    public boolean canShowAppointmentReminder(AppointmentReminder reminder) {
        LogUtil.d(LOG_TAG, "canShowAppointmentReminder called");
        boolean canShow = true;
        // Assumes the list fragment from the layout is present; the cast is unchecked.
        AppointmentListFragment list = (AppointmentListFragment) getSupportFragmentManager().findFragmentById(R.id.appointments);
        String persistentId = reminder.getEngagementId().getPersistentId();
        Appointment appointment = list.currentAppointment;
        // Do not show if following conditions are true
        if (showingDetails && appointment != null && appointment.getEngagementId().getPersistentId().equals(persistentId)
                && appointment.getCheckInStatus() != Appointment.CheckInStatus.EARLY) {
            canShow = false;
        }

        return canShow;
    }

    /**
     * Resets the activity's selection fields. In dual pane it also clears the list highlight and
     * removes the details fragment; in single pane only the fields change.
     */
    public void clearDetails() {
        showingDetails = false;
        appointment = null;
        fromEmailLink = false;

        FragmentManager fragmentManager = getSupportFragmentManager();
        AppointmentListFragment list = (AppointmentListFragment) fragmentManager.findFragmentById(R.id.appointments);

        if (list.dualPane) {
            list.clearSelection();
            Fragment fragment = fragmentManager.findFragmentById(R.id.appointment_details);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment != null)
                ft.remove(fragment);
            // Allowing state loss lets this run from a callback that arrives after the state has
            // been saved, where a plain commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * When the service menu is not selected, goes to consumer home with CLEAR_TOP and finishes, so
     * this screen does not stay on the back stack.
     */
    @Override
    public void onAccountInfoRetrieved(Member member) {
        LogUtil.d(LOG_TAG, "account info retrieved");
        if (isServiceMenuSelected()) {
            super.onAccountInfoRetrieved(member);
        } else {
            Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(ShowAppointmentsActivity.this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs for any request or result code. Resetting the check position means the row highlight is
     * set again only if updateAppointments finds the persistent id in the reloaded list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(LOG_TAG, "onActivityResult - refresh appointment list");
        super.onActivityResult(requestCode, resultCode, data);

        AppointmentListFragment list = (AppointmentListFragment) getSupportFragmentManager().findFragmentById(R.id.appointments);
        if (list != null) {
            list.currentCheckPosition = -1;
        }

        refreshAppointments();
    }

    /**
     * Logs with the field's encrypted id and then drops the details, so the pane shows nothing
     * instead of stale data.
     */
    @Override
    public void onAppointmentError() {
        String engagementId = appointment.getEngagementId().getEncryptedId();
        LogUtil.e(LOG_TAG, "error trying to get appointment for engagemetId=" + engagementId);

        clearDetails();
    }

    @Override
    public void onAppointmentReminderDismissed() {
        LogUtil.d(LOG_TAG, "onAppointmentReminderDismissed called");

        refreshAppointments();
    }

    /**
     * Reached after refreshAppointment, which updateAppointments calls only in dual pane, so the
     * details container is expected to exist here. The detail fragment gets position -1 because
     * the appointment was not found in the list.
     */
    @Override
    public void onAppointmentUpdated(Appointment appointment) {
        String engagementId = appointment.getEngagementId().getEncryptedId();
        LogUtil.d(LOG_TAG, "retrieved appointment for engagemetId=" + engagementId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        View noApptDetails = findViewById(R.id.no_appointment_details);

        if (noApptDetails != null) {
            noApptDetails.setVisibility(View.GONE);
        }

        View fragment = findViewById(R.id.appointment_details);
        fragment.setVisibility(View.VISIBLE);

        // Uses the appointment just fetched; the activity field is not updated here.
        Fragment newFragment = ShowAppointmentDetailActivity.AppointmentFragment.newInstance(-1, appointment, fromEmailLink,
                showUpcomingAppointment);
        ft.replace(R.id.appointment_details, newFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAppointmentsModified(long id) {
        LogUtil.d(LOG_TAG, "onAppointmentsModified called");
        refreshAppointments();
    }

    /**
     * Copies the activity's appointment into the list before the reload, so an appointment passed
     * in the intent becomes the one updateAppointments tries to show. A null array stores a count
     * of 0, and the options menu is then rebuilt.
     */
    @Override
    public void onAppointmentsUpdated(Appointments appointments) {
        MemberAppData data = MemberAppData.getInstance();

        AppointmentListFragment list = (AppointmentListFragment) getSupportFragmentManager().findFragmentById(R.id.appointments);
        list.currentAppointment = appointment;
        if (appointments.getAppointments() != null) {
            data.setAppointmentCount(appointments.getAppointments().length);
        } else {
            data.setAppointmentCount(0);
        }

        list.updateAppointments(appointments);

        supportInvalidateOptionsMenu();
    }

    /**
     * Returns to the readiness check only when the screen was opened for an upcoming appointment
     * that is still set and uses a video modality; techReady and fromEmailLink are passed back
     * through. Any other case fetches the member for consumer home.
     */
    @Override
    public void onBackPressedWithMenuDrawer() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        if (showUpcomingAppointment && appointment != null && Modality.isVideoModality(appointment.getModality())) {
            Intent intent = CheckForAppointmentReadinessActivity.makeIntent(this, techReady, appointment, fromEmailLink);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(this);
        }
    }

    /**
     * Shows a one-button alert tagged "cancel_appointment_error"; the list is left unchanged.
     */
    @Override
    public void onCancelAppointmentErrorResponse() {
        LogUtil.i(LOG_TAG, "Error cancelling appointment");
        CustomAlertDialogBuilderParams alertParams = new CustomAlertDialogBuilderParams();
        alertParams.buildOneButtonDialog(R.string.appointment_details_cancelAppointment_error_text, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(this, "cancel_appointment_error", alertParams, null);
    }

    /**
     * Clearing the field makes the next onAppointmentsUpdated hand a null currentAppointment to
     * the list. If the cancelled appointment is gone from the reload, no persistent id matches and
     * the pane shows no details.
     */
    @Override
    public void onCancelAppointmentResponse() {
        appointment = null;
        refreshAppointments();
    }

    /**
     * Sets the static reauthentication flag first. Without a device token or account key it only
     * requests login, and skips the layout and all fragment setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplicationFragmentActivity.isReauthenticationRequired = true;

        MemberAppData data = MemberAppData.getInstance();

        if (data.getDeviceToken() == null || data.getAccountKey() == null) {
            requestLogin(false);
        } else {
            setContentView(R.layout.show_appointments);

            // Enable up navigation.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            Intent intent = getIntent();
            // Missing boolean extras default to false, and a missing appointment leaves the field
            // null.
            appointment = intent.getParcelableExtra(APPOINTMENT);
            fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
            showUpcomingAppointment = intent.getBooleanExtra(SHOW_UPCOMING_APPOINTMENT, false);
            techReady = intent.getBooleanExtra(TECH_READY, false);

            // No appointment given: hide the details pane and show the empty one.
            if (appointment == null) {
                View apptDetails = findViewById(R.id.appointment_details);
                if (apptDetails != null) {
                    apptDetails.setVisibility(View.GONE);
                }

                View noApptDetails = findViewById(R.id.no_appointment_details);
                if (noApptDetails != null) {
                    noApptDetails.setVisibility(View.VISIBLE);
                }
            }

            // If activity is being created for the first time, add AppointmentsResponder fragment.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The list fragment creates its adapter in onActivityCreated, so the adapter may
                // not exist yet; the null check covers that.
                AppointmentsArrayAdapter adapter = (AppointmentsArrayAdapter) ((AppointmentListFragment) fragmentManager
                        .findFragmentById(R.id.appointments)).getListAdapter();
                if (adapter != null) {
                    adapter.clear();
                }

                // This fragment will be responsible for updating this view.
                fragmentTransaction.add(AppointmentsResponderFragment.newInstance(), APPOINTMENTS_RESPONDER_TAG);
                fragmentTransaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
                // A plain commit is used here because onCreate runs before any state is saved.
                fragmentTransaction.commit();

                // No need to refresh on resume the first time.
                refreshOnResume = false;
            } else {
                // Restores a pending refresh so a reload requested before recreation still
                // happens.
                refreshOnResume = savedInstanceState.getBoolean(REFRESH_ON_RESUME);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the result of the provider fetch started in onStartAppointmentClicked and opens the
     * visit screen for the activity's appointment with SINGLE_TOP.
     */
    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfo) {
        Intent intent = StartVisitActivity.makeIntent(this, appointment, providerInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(LOG_TAG, "Executing onResume");
        // Checks the account key again on each resume and requests login if it has been cleared.
        if (MemberAppData.getInstance().getAccountKey() == null) {
            requestLogin(false);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * The reload runs here instead of in onResume so that its fragment transaction is committed
     * after the fragments have been resumed. The flag is cleared so the reload happens only once.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (refreshOnResume) {
            LogUtil.d(LOG_TAG, "onResume - refreshing appointments");
            refreshAppointments();
            refreshOnResume = false;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag so a refresh requested before the activity was killed survives
        // recreation.
        outState.putBoolean(REFRESH_ON_RESUME, refreshOnResume);
    }

    /**
     * Marks the list for reload on return, then asks for the provider's info with this activity as
     * the listener; onProviderInfoUpdated continues the flow.
     */
    @Override
    public void onStartAppointmentClicked() {
        // Refresh the appointment list when coming back here.
        refreshOnResume = true;
        Utils.fetchProviderInfo(appointment.getProvider(), this, PROVIDER_INFO_RESPONDER_TAG);
    }

    /**
     * Replaces any existing single-appointment responder with a new one keyed by the encrypted
     * engagement id. The result arrives in onAppointmentUpdated or onAppointmentError.
     */
    void refreshAppointment(Appointment appointment) {
        String engagementId = appointment.getEngagementId().getEncryptedId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment appointmentResponderFragment = fragmentManager.findFragmentByTag(APPOINTMENT_RESPONDER_TAG);
        if (appointmentResponderFragment != null) {
            // Remove only if it was already added.
            fragmentTransaction.remove(appointmentResponderFragment);
        }

        fragmentTransaction.add(AppointmentResponderFragment.newInstance(engagementId), APPOINTMENT_RESPONDER_TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same remove-then-add pattern for the full list; the new data arrives in
     * onAppointmentsUpdated.
     */
    public void refreshAppointments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment appointmentReponderFragment = fragmentManager.findFragmentByTag(APPOINTMENTS_RESPONDER_TAG);
        if (appointmentReponderFragment != null) {
            // Remove only if it was already added.
            fragmentTransaction.remove(appointmentReponderFragment);
        }

        fragmentTransaction.add(AppointmentsResponderFragment.newInstance(), APPOINTMENTS_RESPONDER_TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * fromEmailLink survives only when the same engagement is shown again. For example, opened
     * from a link for X, tapping X keeps it true, while tapping Y sets it to false. Dual pane
     * replaces the details fragment; single pane starts the detail activity for a result and then
     * clears the fields, leaving an empty transaction to commit.
     */
    public void showDetails(ListView listView, Appointment appointment) {
        showingDetails = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        AppointmentListFragment list = (AppointmentListFragment) fragmentManager.findFragmentById(R.id.appointments);

        if (this.appointment == null
                || !this.appointment.getEngagementId().getPersistentId().equals(appointment.getEngagementId().getPersistentId())) {
            fromEmailLink = false;
        }

        if (list.dualPane) {
            this.appointment = appointment;
            View noApptDetails = findViewById(R.id.no_appointment_details);

            if (noApptDetails != null) {
                noApptDetails.setVisibility(View.GONE);
            }

            View fragment = findViewById(R.id.appointment_details);
            fragment.setVisibility(View.VISIBLE);

            // Passes the list's checked position so the detail fragment knows which row it belongs
            // to.
            Fragment newFragment = ShowAppointmentDetailActivity.AppointmentFragment.newInstance(list.currentCheckPosition,
                    appointment, fromEmailLink, showUpcomingAppointment);
            ft.replace(R.id.appointment_details, newFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            Intent intent = ShowAppointmentDetailActivity.makeIntent(this, appointment, fromEmailLink);
            startActivityForResult(intent, 0);
            // In single pane the activity keeps no focused appointment once the detail screen
            // takes over.
            this.appointment = null;
            fromEmailLink = false;
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Clears state through clearDetails, then hides the details container and shows the empty
     * placeholder. The null checks let it work in either layout.
     */
    public void showNoDetails() {
        LogUtil.d(LOG_TAG, "Show no details");
        showingDetails = false;
        clearDetails();
        View fragment = findViewById(R.id.appointment_details);
        if (fragment != null) {
            fragment.setVisibility(View.GONE);
        }

        View view = findViewById(R.id.no_appointment_details);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the list selection. A currentCheckPosition of -1 means no row is highlighted. The
     * persistent id lets a selection be found again after the list is rebuilt.
     */
    public static class AppointmentListFragment extends ListFragment {

        protected static final String CURRENT_APPT_PERSISTENT_ID = "currentApptPersisentId";
        protected static final String TAG = "AppointmentListFragment";

        protected static final String CURRENT_CHOICE = "curChoice";

        /**
         * A value of -1 means nothing is selected; the adapter compares each row position against
         * this value.
         */
        int currentCheckPosition = -1;
        /**
         * Used by updateAppointments to find the selected appointment again in a new list.
         */
        String currentApptPersisentId = null;
        boolean dualPane;
        Appointment currentAppointment;
        ShowAppointmentsActivity activity;
        protected static final String CURRENT_APOINTMENT = "curAppointment";

        /**
         * Notifying the adapter redraws every row, so the previously highlighted row gets the
         * unselected background.
         */
        public void clearSelection() {
            currentCheckPosition = -1;
            ((AppointmentsArrayAdapter) getListAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Create an empty adapter we will use to display the loaded data.
            AppointmentsArrayAdapter adapter = new AppointmentsArrayAdapter(getActivity(), R.layout.appointments_menu_item,
                    R.id.appointments_menu_item_when);
            setListAdapter(adapter);

            // Check to see if we have a frame in which to embed the details
            // fragment directly in the containing UI.
            View detailsFrame = getActivity().findViewById(R.id.appointment_details);
            // Dual pane is decided only by whether the activity's layout contains the details
            // container.
            dualPane = detailsFrame != null;

            // Restores the selection so updateAppointments can match it against the reloaded list.
            if (savedInstanceState != null) {
                // Restore last state for checked position.
                currentCheckPosition = savedInstanceState.getInt(CURRENT_CHOICE, -1);
                currentAppointment = savedInstanceState.getParcelable(CURRENT_APOINTMENT);
                currentApptPersisentId = savedInstanceState.getString(CURRENT_APPT_PERSISTENT_ID);
            }

            // Indicate that we only want 1 item selectable at a time.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The unchecked cast ties this fragment to ShowAppointmentsActivity; any other host
            // throws ClassCastException.
            this.activity = (ShowAppointmentsActivity) activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.appointments, container, false);
        }

        /**
         * Records the tapped appointment, its persistent id and its position before calling
         * showDetails, which reads currentCheckPosition. invalidateViews then redraws the rows so
         * the highlight moves.
         */
        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {

            // Get appointment by position
            AppointmentsArrayAdapter adapter = (AppointmentsArrayAdapter) getListAdapter();
            currentAppointment = adapter.getItem(position);

            if (currentAppointment != null) {
                currentApptPersisentId = currentAppointment.getEngagementId().getPersistentId();
            }

            currentCheckPosition = position;

            activity.showDetails(l, currentAppointment);
            getListView().invalidateViews();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(CURRENT_CHOICE, currentCheckPosition);
            outState.putParcelable(CURRENT_APOINTMENT, currentAppointment);
            outState.putString(CURRENT_APPT_PERSISTENT_ID, currentApptPersisentId);
        }

        // Update the display.
        public void updateAppointments(Appointments appointments) {

            AppointmentsArrayAdapter adapter = (AppointmentsArrayAdapter) getListAdapter();
            adapter.clear();
            // Reset first so a position from the old list never points into the new one.
            currentCheckPosition = -1;

            int counter = 0;

            if (appointments.getAppointments() != null) {
                for (Appointment appt : appointments.getAppointments()) {
                    adapter.add(appt);

                    // A null saved id never equals a real id, so nothing is matched when no row
                    // was selected before.
                    if (appt.getEngagementId().getPersistentId().equals(currentApptPersisentId)) {
                        currentAppointment = appt;
                        currentCheckPosition = counter;
                    }

                    counter++;
                }
            }

            // These views are expected in the fragment's layout and are not null-checked.
            View view = getView().findViewById(R.id.appointments_empty);
            View prompt = getView().findViewById(R.id.appointments_prompt);
            View promptSep = getView().findViewById(R.id.appointments_prompt_separator);

            if (adapter.getCount() == 0) {
                view.setVisibility(View.VISIBLE);
                prompt.setVisibility(View.GONE);
                promptSep.setVisibility(View.GONE);

                // Hides the no-appointments image in dual pane when the list is empty.
                if (dualPane) {
                    View noApptsIV = getView().findViewById(R.id.appointments_no_appointments_iv);
                    if (noApptsIV != null) {
                        noApptsIV.setVisibility(View.GONE);
                    }
                }
            } else {
                view.setVisibility(View.GONE);
                prompt.setVisibility(View.VISIBLE);
                promptSep.setVisibility(View.VISIBLE);
            }

            // Only dual pane drives the details pane from here; activity is null before onAttach.
            // A known appointment that is not in the list (position -1) is fetched alone, a listed
            // one is shown directly, and no appointment shows the empty pane.
            if (activity != null && dualPane) {
                if (currentAppointment != null) {
                    if (currentCheckPosition == -1) {
                        activity.refreshAppointment(currentAppointment);
                    } else {
                        activity.showDetails(getListView(), currentAppointment);
                    }
                } else {
                    activity.showNoDetails();
                }

            }

        }
    }

    /**
     * Renders each appointment row with its start time, provider or specialty, an optional
     * dependent line, and a background that marks the selected row.
     */
    public static class AppointmentsArrayAdapter extends ArrayAdapter<Appointment> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView when = (TextView) view.findViewById(R.id.appointments_menu_item_when);
            TextView with = (TextView) view.findViewById(R.id.appointments_menu_item_with);
            TextView forDependent = (TextView) view.findViewById(R.id.appointments_menu_item_forDependent);

            Appointment appointment = getItem(position);

            // The scheduled start timestamp is treated as epoch milliseconds and formatted in the
            // member's time zone.
            Date date = new Date(appointment.getScheduledStartTimestamp());
            String whenFormat = getContext().getString(R.string.appointments_list_startDateTime);
            when.setText(Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()), whenFormat, date));

            Provider provider = appointment.getProvider();
            String withString;

            // With a provider, the row shows the provider's name and specialty; without one, it
            // shows only the appointment's specialty title.
            if (provider != null) {
                String withFormat = getContext().getString(R.string.appointments_list_with_provider);
                withString = Utils.formatMessage(getContext(), withFormat, provider.getFirstName(), provider.getLastName(),
                        provider.getSpecialty().getTitle());
            } else {
                // No provider, just show specialty.
                withString = appointment.getSpecialty().getTitle();
            }

            with.setText(withString);

            Member dependent = appointment.getDependent();
            if (dependent != null) {
                forDependent.setVisibility(View.VISIBLE);
                // A Utils setting chooses between the dependent's full middle name and the middle
                // initial.
                String middleName = Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial();
                String name = Utils.getFullName(getContext(), dependent.getFirstName(), middleName, dependent.getLastName());
                String forDepedentFormat = getContext().getString(R.string.appointments_list_for);
                forDependent.setText(Utils.formatMessage(getContext(), forDepedentFormat, name));
            } else {
                forDependent.setVisibility(View.GONE);
            }

            // Get checked position so that we can highlight the row.
            AppointmentListFragment apptFragment = (AppointmentListFragment) ((ShowAppointmentsActivity) getContext())
                    .getSupportFragmentManager().findFragmentById(R.id.appointments);

            if (apptFragment.currentCheckPosition == position) {
                view.setBackgroundResource(R.drawable.bg_provider_selected);
            } else {
                view.setBackgroundResource(R.drawable.bg_provider_unselected);
            }

            return view;
        }

        /**
         * The third argument is the TextView that ArrayAdapter fills with the item's toString();
         * getView then overwrites that text with the formatted date.
         */
        private AppointmentsArrayAdapter(Context context, int resource, int resourceId) {
            super(context, resource, resourceId);

        }

    }

}
