/*
 * Polls the member-updates endpoint repeatedly while the fragment is started. onStart starts a
 * java.util.Timer whose task posts POLLING_REQUEST to a Handler, and the Handler calls sendRequest
 * on that Handler's thread using the stored account key and device token. processRestClientResult
 * feeds each response to handlePollingResponse. That method records the poll time, appointment
 * count, unread count and notify-link flag in MemberAppData, shows a reminder dialog for each
 * appointment not handled before, and tells the activity about changes unless a reminder was
 * shown. onStop cancels the timer and clears started, so late responses show no reminders.
 */
package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.entities.secureMessages.UnreadCount;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemberUpdatesPollingResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = MemberUpdatesPollingResponderFragment.class.getName();

    private static final String MEMBER_UPDATES_PATH = "/restws/mem/entities/member/checkForUpdates";
    public static final String MEMBER_UPDATES_POLLING_RESPONDER_TAG = "memberUpdatesPollingResponder";

    /**
     * Message code the timer task posts and MessageHandler acts on.
     */
    public static final int POLLING_REQUEST = 0;

    private static final String APPOINTMENTS_SINCE = "appointmentsSince";

    /**
     * Lower bound in milliseconds for the first timer delay.
     */
    final long minPollingDelay = 1000;
    /**
     * Default in milliseconds; onCreate always replaces it, from the installation configuration or
     * from a resource.
     */
    long pollingInterval = 60000;

    /**
     * Resolved once in onCreate and reused for every poll.
     */
    String baseUrl;

    /**
     * Null whenever no polling is scheduled; startPollingTimer and killPollingTimer keep that
     * true.
     */
    Timer pollingTimer;
    /**
     * Created at field initialisation, so it binds to the Looper of the thread that constructs the
     * fragment; the timer thread only posts to it, and requests therefore start on that thread.
     */
    Handler message_handler = new MessageHandler(this);
    /**
     * True from onStart until onStop; handleAppointment refuses to show reminders while it is
     * false.
     */
    boolean started = false;

    /**
     * Holds the fragment only through a WeakReference; if the fragment has been collected, a
     * queued poll message is dropped.
     */
    public static class MessageHandler extends Handler {

        private final WeakReference<MemberUpdatesPollingResponderFragment> fragmentReference;

        public MessageHandler(final MemberUpdatesPollingResponderFragment fragmentRef) {
            fragmentReference = new WeakReference<>(fragmentRef);
        }

        @Override
        public void handleMessage(final Message msg) {
            final MemberUpdatesPollingResponderFragment fragment = fragmentReference.get();

            // Any message code other than POLLING_REQUEST is ignored.
            switch (msg.what) {
                case POLLING_REQUEST:
                    if (fragment != null) {
                        fragment.sendRequest();
                    }
                    break;
            }
        }
    }

    public interface OnMemberUpdatesPollingListener {

        /**
         * Announces some change in the appointments.
         */
        void onAppointmentsModified(final long timestamp);

        /**
         * Asks the activity whether the reminder dialog for this appointment may be shown.
         */
        boolean canShowAppointmentReminder(AppointmentReminder appointmentRem);

        /**
         * Tells the activity that the "start appointment" notification was dismissed.
         */
        void onAppointmentReminderDismissed();

    }

    /**
     * Shows a two-button dialog tagged "appointment_reminder"; the positive button starts the
     * appointment and the negative one tells the listener, if any, that the reminder was
     * dismissed.
     */
    private void showAppointmentReminderDialog(final AppointmentReminder appointmentReminder) {

        final Date appointmentStart = new Date(appointmentReminder.getScheduledStartTimestamp());
        final String message = getString(R.string.appointment_reminder);

        // add member's time zone to message
        final String messageWithTimeZone = Utils.formatMessageTimeZone(getContext(),
                Utils.getMemberTimeZone(getContext()), message,
                appointmentStart);

        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(messageWithTimeZone, R.string.appointment_reminder_button_startAppointment,
                R.string.misc_dismiss, false);
        params.setPositiveButtonTextStyleId(R.style.TextAppearance_TaldaVo_Small);
        params.setNegativeButtonTextStyleId(R.style.TextAppearance_TaldaVo_Small);

        final CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int optionId) {
                startAppointment(appointmentReminder);
            }

            @Override
            public void onNegativeClick(int optionId) {
                final MemberUpdatesPollingResponderFragment.OnMemberUpdatesPollingListener listener = getListener();
                if (listener != null) {
                    listener.onAppointmentReminderDismissed();
                }
            }
        };
        CustomAlertDialogFragment.showDialog(getActivity(), "appointment_reminder", params, listener);
    }

    /**
     * Cancels any running timer first, so repeated onStart calls leave exactly one timer
     * scheduling polls.
     */
    private void startPollingTimer() {

        if (pollingTimer != null) {
            killPollingTimer();
        }

        LogUtil.i(LOG_TAG, "Starting the MemberUpdates Polling Timer.");

        final MemberAppData appData = MemberAppData.getInstance();

        // delay the first poll until pollingInterval has passed since the last response,
        // but at least minPollingDelay.
        final long currentTimeStamp = System.currentTimeMillis();
        final long lastPollResponse = appData.getLastPollResponseTimeStamp();
        // With a 60000 ms interval and a last response 20000 ms ago, the first poll waits 40000
        // ms; with the last response 90000 ms ago the result is -30000, which is clamped below.
        long initialDelay = lastPollResponse - currentTimeStamp + pollingInterval;
        if (initialDelay < minPollingDelay) {
            // Equals minPollingDelay, 1000 ms.
            initialDelay = 1 * minPollingDelay;
        }
        LogUtil.d(LOG_TAG, "Polling timer starts in " + initialDelay + " ms repeating every " + pollingInterval + "ms.");

        pollingTimer = new Timer();
        // At a fixed rate, a delayed run is followed by quick catch-up runs; each run only posts a
        // message, so the HTTP request is never made on the timer thread.
        pollingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                message_handler.sendEmptyMessage(POLLING_REQUEST);
            }
        }, initialDelay, pollingInterval);

    }

    /**
     * Returns null when detached or when the activity lacks the interface, instead of throwing;
     * every caller checks for null.
     */
    public OnMemberUpdatesPollingListener getListener() {
        FragmentActivity attachedActivity = getActivity();
        OnMemberUpdatesPollingListener listener = null;
        if (attachedActivity != null) {
            try {
                listener = (OnMemberUpdatesPollingListener) attachedActivity;
            } catch (final ClassCastException e) {
                // the activity doesn't implement the listener
            }
        }
        return listener;
    }

    /**
     * Returns true only when the dialog was actually shown, and handlePollingResponse then
     * withholds the modified notification. With no listener, the pop-up is allowed.
     */
    public boolean handleAppointment(final AppointmentReminder appointmentRem) {
        final Identity appointmentId = appointmentRem.getEngagementId();

        // only show reminders while started
        if (!started) {
            return false;
        }

        final boolean popUpAllowed;
        final OnMemberUpdatesPollingListener listener = getListener();
        if (listener != null) {
            popUpAllowed = listener.canShowAppointmentReminder(appointmentRem);
        } else {
            popUpAllowed = true;
        }

        // the activity that has implemented the listener decides whether its ok to
        // allow the pop up.
        if (!popUpAllowed) {
            LogUtil.d(LOG_TAG, "activity says to ignore this appointment reminder. id=" + appointmentId.getEncryptedId());
            return false;
        }

        LogUtil.d(LOG_TAG, "handleAppointment. id=" + appointmentId.getEncryptedId());

        // the dialog needs an attached activity
        if (getActivity() != null) {
            // Marked as handled before the dialog is shown, so later polls skip this appointment.
            MemberAppData.getInstance().addAppointmentReminderToHandledList(appointmentRem);
            showAppointmentReminderDialog(appointmentRem);
            return true;
        }
        return false;
    }

    public void handlePollingResponse(final String jsonResult) {
        LogUtil.d(LOG_TAG, "handlingPollingResponse");
        final MemberAppData appData = MemberAppData.getInstance();
        // Stamped before parsing, so the next startPollingTimer measures its initial delay from
        // this response even if handling fails later on.
        appData.setLastPollResponseTimeStamp(System.currentTimeMillis());

        final Gson gson = new Gson();
        final MemberUpdates memberUpdates = gson.fromJson(jsonResult, MemberUpdates.class);

        final List<AppointmentReminder> appointments = memberUpdates.getAppointmentReminders();
        boolean modified = memberUpdates.isAppointmentsModified();
        final long timestamp = memberUpdates.getAppointmentsTimestamp();
        final Integer count = memberUpdates.getAppointmentCount();
        final UnreadCount inbox = memberUpdates.getInbox() != null ? memberUpdates.getInbox() : null;

        // A count that differs from the stored one forces modified, even when the server flag is
        // false; for example, stored 2 and received 3 gives modified. A null count leaves the
        // stored value unchanged.
        if (count != null) {
            if (!count.equals(appData.getAppointmentCount())) {
                modified = true;
            }
            appData.setAppointmentCount(count);
        }

        if (inbox != null) {
            appData.setUnreadCount(inbox.getUnreadCount());
        }

        if (appointments != null) {
            for (final AppointmentReminder appointment : appointments) {
                // only process appointments we haven't handled already. Once a reminder
                // is shown, the "modified" notification is not published.
                if (!appData.hasAppointmentReminderBeenHandled(appointment)) {
                    // Any shown reminder clears modified for the whole poll, whatever set it
                    // earlier.
                    if (handleAppointment(appointment)) {
                        modified = false;
                    }
                }
            }
        }

        // notify the listener so the activity knows to refresh anything its looking at that is
        // appointmentslist-related.
        final OnMemberUpdatesPollingListener listener = getListener();
        // The response's appointments timestamp is passed along only when something changed and a
        // listener exists.
        if (modified && listener != null) {
            listener.onAppointmentsModified(timestamp);
        }

        // Updated on every successfully handled poll.
        appData.setNotifyLinkDependent(memberUpdates.isNotifyLinkDependent());

    }

    @Override
    public void handleRestClientResult(final int statusCode, final String jsonResult) {
        // Non-200 responses and empty bodies are ignored without error handling;
        // processRestClientResult still resets the request status afterwards.
        if (statusCode == HttpURLConnection.HTTP_OK && jsonResult != null) {
            handlePollingResponse(jsonResult);
        }
    }

    /**
     * Cancels and purges the timer, then nulls it so a later start or stop sees that nothing is
     * running; calling it twice is harmless.
     */
    public void killPollingTimer() {
        LogUtil.i(LOG_TAG, "Killing the MemberUpdates Timer.");
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer.purge();
            pollingTimer = null;
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MemberAppData appData = MemberAppData.getInstance();
        final InstallationConfiguration installationConfig = appData.getInstallationConfiguration();
        // The configured value is in seconds, so 30 becomes 30000 ms; a non-positive value falls
        // back to the resource integer, which is used without scaling.
        if (installationConfig.getPollingInterval() > 0) {
            pollingInterval = installationConfig.getPollingInterval() * 1000;
        } else {
            pollingInterval = getResources().getInteger(R.integer.pollingInterval);
        }
        baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // resets the request status so that polling requests can be sent.
        resetRequestStatus();
    }

    @Override
    public void onStart() {
        LogUtil.d(LOG_TAG, "onStart called");
        super.onStart();
        // Set before the timer starts, so the first poll's reminders are allowed.
        started = true;
        startPollingTimer();
    }

    @Override
    public void onStop() {
        LogUtil.d(LOG_TAG, "onStop called");
        super.onStop();
        // Cleared so that responses arriving after stop can't open reminder dialogs.
        started = false;
        if (pollingTimer != null) {
            killPollingTimer();
        }
    }

    @Override
    public void checkRequestStatus() {
        // intentionally blank -- polling requests are not blocked by a pending request.
    }


    @Override
    public void processRestClientResult(final int statusCode, final String jsonResult) {
        try {
            // Runtime exceptions from parsing or handling are logged and swallowed, so one bad
            // response doesn't halt polling.
            handleRestClientResult(statusCode, jsonResult);
        } catch (final RuntimeException e) {
            LogUtil.e(LOG_TAG, "runtime exception in processRestClientResult result="
                            + jsonResult,
                    e); // log it then move on.
        }
        resetRequestStatus(); // frees this up for polling again. This is regardless
        // of the error type coming back.
    }

    @Override
    public void sendRequest() {

        final FragmentActivity fragmentActivity = getActivity();

        // fragment is not attached.
        if (fragmentActivity == null) {
            // Timer ticks that arrive while the fragment is detached send nothing.
            return;
        }

        final MemberAppData appData = MemberAppData.getInstance();

        // could be in bad state, just do nothing.
        String accountKey = appData.getAccountKey();
        // Without an account key this tick sends nothing, but the timer keeps firing.
        if (accountKey != null) {

            String deviceToken = appData.getDeviceToken();
            // if we have a timestamp for appointment changes, use that one.
            final long appointmentsTimestamp = appData.getAppointmentsTimestamp();

            final Bundle extraParams;
            // only want changes after that point.
            if (appointmentsTimestamp > 0) {
                // appointmentsSince is added only when MemberAppData holds a positive appointments
                // timestamp; otherwise no extra parameters are sent.
                extraParams = new Bundle();
                extraParams.putLong(APPOINTMENTS_SINCE, appointmentsTimestamp);
            } else {
                extraParams = null;
            }

            // The account key and device token fill the same requestData positions that enrollment
            // fills with its user id and password.
            requestData(baseUrl, MEMBER_UPDATES_PATH, 1, accountKey,
                    deviceToken, extraParams);
        }
    }

    /**
     * Opens StartAppointmentActivity for the reminder's encrypted engagement id, passing false as
     * its third argument, and does so only while attached.
     */
    public void startAppointment(final AppointmentReminder appointmentReminder) {
        final Identity appointmentId = appointmentReminder.getEngagementId();
        LogUtil.d(LOG_TAG, "startingAppointment. id=" + appointmentId.getEncryptedId());

        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent startAppointmentIntent = StartAppointmentActivity.makeIntent(
                    activity, appointmentId.getEncryptedId(), false);
            startActivity(startAppointmentIntent);
        }
    }

    public String getPollingPath() {
        return MEMBER_UPDATES_PATH;
    }

    /**
     * Polling never shows a progress dialog.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

}
