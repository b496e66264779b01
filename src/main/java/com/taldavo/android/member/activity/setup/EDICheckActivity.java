/*
 * Shows a progress screen while it repeatedly checks an EDI enrollment status. The activity hosts
 * EDICheckFragment, which owns a Timer. Every 20 seconds the Timer thread posts GET_EDI_STATUS to
 * MessageHandler, and on the handler's thread the fragment adds an
 * EDICheckForEnrollmentResponderFragment that performs the check. When the responder reports
 * success through the listener, the activity stops the timer and finishes with RESULT_OK and the
 * original extras. The timer is stopped on pause, back and success, and restarted in
 * onResumeFragments. Cancel posts CANCEL_EDI_POLLING, which also ends with RESULT_OK.
 */
package com.taldavo.android.member.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.fragment.EDICheckForEnrollmentResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles EDI Check asynchronous check response
 */
public class EDICheckActivity extends BaseApplicationFragmentActivity implements
        EDICheckForEnrollmentResponderFragment.OnEDICheckForEnrollmentStatusListener {
    /**
     * Protected and static, so the nested fragment logs under the activity's tag.
     */
    protected static final String LOG_TAG = EDICheckActivity.class.getName();

    /**
     * The same key is used for the Intent extra and for the fragment's arguments Bundle.
     */
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";

    private EligibilityRequest eligibilityRequest;
    /**
     * Set in onCreate, either newly created or restored by the fragment manager. The lifecycle
     * callbacks below dereference it.
     */
    private EDICheckFragment fragment;

    /**
     * Static method to use when creating arguments for starting this Activity
     *
     * @param request {@link EligibilityRequest}
     * @return Intent message Intent
     */
    public static Intent makeIntent(final Context context, final EligibilityRequest request) {
        // EligibilityRequest is stored as a Parcelable extra, which onCreate reads back with
        // getParcelableExtra.
        final Intent intent = new Intent(context, EDICheckActivity.class);
        intent.putExtra(ELIGIBILITY_REQUEST, request);
        // CLEAR_TOP clears any activities above an existing instance of this activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Stops the timer first, so no further ticks add responder fragments while the activity is
        // going away.
        fragment.killEdiPollingTimer();
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The request is only handed to a new fragment; a restored fragment reads its own
        // arguments.
        eligibilityRequest = getIntent().getParcelableExtra(ELIGIBILITY_REQUEST);

        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager has already restored it into android.R.id.content, so it is looked up instead,
        // which avoids a duplicate.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = EDICheckFragment.newInstance(eligibilityRequest);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        } else {
            fragment = (EDICheckFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onEDIStatusCheckSuccessful(String edi_status) {
        // status received, kill the timer
        LogUtil.d(LOG_TAG, "onEDIStatusCheckSuccessful called");
        // Stops polling so no further checks are queued once a status has arrived.
        fragment.killEdiPollingTimer();

        final Intent intent = new Intent();
        // Copies every original extra, including the request, back to the caller.
        intent.putExtras(getIntent().getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        LogUtil.d(LOG_TAG, "onPause called");
        // Stops polling while the activity is not in the foreground.
        fragment.killEdiPollingTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.d(LOG_TAG, "onResume called");
        super.onResume();
    }

    @Override
    protected void onResumeFragments() {
        LogUtil.d(LOG_TAG, "onResumeFragments called");
        super.onResumeFragments();
        // Runs after the fragments resume. startEdiPollingTimer kills any existing timer first, so
        // the timer started in the fragment's onCreate is replaced, not doubled.
        fragment.startEdiPollingTimer();
    }

    /**
     * EDI status polling fragment
     */
    public static class EDICheckFragment extends TrackingFragment {
        /**
         * Message.what codes that MessageHandler switches on.
         */
        public static final int GET_EDI_STATUS = 0;
        public static final int CANCEL_EDI_POLLING = 1;

        /**
         * Null whenever no polling is running. Start and kill test and reset it.
         */
        Timer ediPollingTimer;
        /**
         * 20000 ms means the first check fires 20 s after start and then every 20 s.
         */
        final long pollingInterval = 20000;  // millis

        private EligibilityRequest eligibilityRequest;

        /**
         * Created with the fragment, so it uses the looper of the thread that constructs the
         * fragment. MessageHandler reaches the fragment only through a WeakReference.
         */
        Handler message_handler = new MessageHandler(this);

        public EDICheckFragment() {
        }

        /**
         * The request goes into the arguments Bundle so onCreate can read it again after the
         * fragment is recreated.
         */
        public static EDICheckFragment newInstance(final EligibilityRequest request) {
            final EDICheckFragment fragment = new EDICheckFragment();
            final Bundle args = new Bundle();
            args.putParcelable(ELIGIBILITY_REQUEST, request);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Starting twice cancels the old timer rather than running two at once.
         */
        private void startEdiPollingTimer() {
            if (ediPollingTimer != null) {
                killEdiPollingTimer();
            }

            // start up the timer to make a status check on the EDI transaction
            LogUtil.i(LOG_TAG, "Starting the EDI Polling Timer.");
            ediPollingTimer = new Timer();

            // The TimerTask runs on the Timer's background thread. It only posts a message, so the
            // fragment transaction happens on the handler's thread.
            ediPollingTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    message_handler.sendEmptyMessage(GET_EDI_STATUS);
                }
            }, pollingInterval, pollingInterval);

        }

        /**
         * Safe to call repeatedly. cancel stops future ticks, purge drops cancelled tasks, and
         * nulling the field marks polling as stopped.
         */
        public void killEdiPollingTimer() {
            LogUtil.i(LOG_TAG, "Killing the EDI Polling Timer.");
            if (ediPollingTimer != null) {
                ediPollingTimer.cancel();
                ediPollingTimer.purge();
                ediPollingTimer = null;
            }
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Read from the arguments, so it is available after recreation as well.
            eligibilityRequest = getArguments().getParcelable(ELIGIBILITY_REQUEST);

            // Polling starts as soon as the fragment is created; the activity's onResumeFragments
            // restarts it later.
            startEdiPollingTimer();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.edi_check_fragment, container, false);

            final TextView ediCheckLabel = (TextView) v.findViewById(R.id.ediCheckLabel);

            // Picks the dependent or the member wording for the progress label.
            if (eligibilityRequest.isForDependent()) {
                ediCheckLabel.setText(getString(R.string.edi_request_dependent_message));
            } else {
                ediCheckLabel.setText(getString(R.string.edi_request_message));
            }

            final ProgressBar pg = (ProgressBar) v.findViewById(R.id.progressBar1);
            pg.setIndeterminate(true);

            final Button btnCancel = (Button) v.findViewById(R.id.btnEdiCheckCancel);

            // Applies the high-contrast-aware button background through AccessibilityHelper.
            AccessibilityHelper.applyButtonBackground(getContext(), btnCancel, R.drawable.btn_green_hi_contrast);

            // if eligibility is required, the screen cannot be cancelled by the user
            if (eligibilityRequest.isEligibilityCheckRequired()) {
                btnCancel.setVisibility(View.GONE);
            } else {
                AccessibilityHelper.applyButtonBackground(getContext(), btnCancel, R.drawable.btn_green_hi_contrast);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled on the first tap, so repeated taps cannot post more cancel
                        // messages.
                        btnCancel.setEnabled(false);
                        message_handler.sendEmptyMessage(CANCEL_EDI_POLLING);
                    }
                });
            }
            return v;
        }

        /**
         * Each tick adds a new responder fragment under the tag
         * "EDICheckForEnrollmentResponderFragment".
         */
        public void requestEDIStatus() {
            if (getActivity() != null) {
                LogUtil.d(LOG_TAG, "Requesting EDI Status");
                final FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                // Add the Responder (GET to check EDI status) as a separate fragment
                transaction.add(EDICheckForEnrollmentResponderFragment.newInstance(eligibilityRequest),
                        "EDICheckForEnrollmentResponderFragment");
                // Ticks arrive on their own schedule, possibly after state is saved.
                // commitAllowingStateLoss avoids the exception a plain commit would throw in that
                // case.
                transaction.commitAllowingStateLoss();
            } else {
                // Without an activity, no transaction can be made, so polling is stopped.
                LogUtil.e(LOG_TAG, "Request for EDI Status with no activity - noop");
                killEdiPollingTimer();
            }
        }

        /**
         * Cancelling also returns RESULT_OK with the original extras, the same as success, so the
         * caller cannot tell the two apart by result code alone.
         */
        public void sendCancelEDICheck() {
            LogUtil.i(LOG_TAG, "Cancel EDI Check");
            killEdiPollingTimer();
            final Intent intent = new Intent();
            intent.putExtras(getActivity().getIntent().getExtras());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Dispatches the polling and cancel messages to the fragment.
     */
    public static class MessageHandler extends Handler {

        /**
         * A weak reference, so a queued message does not hold the fragment in memory.
         */
        private final WeakReference<EDICheckFragment> fragmentReference;

        public MessageHandler(final EDICheckFragment fragment) {
            fragmentReference = new WeakReference<EDICheckFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null if the fragment has been collected, in which case both messages are ignored.
            final EDICheckFragment fragment = fragmentReference.get();
            // Any other what value falls through and is ignored.
            switch (msg.what) {
                case EDICheckFragment.GET_EDI_STATUS:
                    if (fragment != null) {
                        fragment.requestEDIStatus();
                    }
                    break;

                case EDICheckFragment.CANCEL_EDI_POLLING:
                    if (fragment != null) {
                        fragment.sendCancelEDICheck();
                    }
                    break;

            }
        }
    }
}
