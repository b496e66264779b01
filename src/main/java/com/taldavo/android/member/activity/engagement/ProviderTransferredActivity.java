/*
 * Shows a holding screen while a member's engagement moves to another provider, and for quick
 * transfers runs a chain of server requests: create the transfer engagement, poll cost while it is
 * processing, cancel on failure or subscriber eligibility errors, apply a coupon, then start or
 * cancel the engagement. Each request is made by adding a fragment, and the activity implements
 * that fragment's listener interface, so the chain continues in those callbacks. After a start,
 * provider info and, when a status URL was returned, AI chat status are fetched before the waiting
 * room intent is queued. Non-quick transfers, cancellations and most errors go through
 * restartIntake, which fetches provider info and queues the visit start screen instead. No queued
 * intent is launched until MINIMUM_TRANSFER_TIME of visible time has passed, counted across
 * restarts through initialTime, previousElapsedTime and saved state.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.billing.Coupon;
import com.taldavo.android.member.entities.billing.EligibilityExceptionType;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelEDICheckResponderFragment;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.CheckEngagementCostResponderFragment;
import com.taldavo.android.member.fragment.CouponResponderFragment;
import com.taldavo.android.member.fragment.CreateTransferVidyoEngagementFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CostCheckHandler;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity shown while the member is being transferred to another provider.
 */
public class ProviderTransferredActivity extends BaseApplicationFragmentActivity implements
        CreateTransferVidyoEngagementFragment.OnTransferVidyoEngagementCreatedListener,
        CancelEngagementResponderFragment.OnCancelEngagementListener,
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener,
        CouponResponderFragment.OnCouponAppliedListener,
        CustomAlertDialogFragment.CustomAlertDialogListener,
        CostCheckHandler.CostCheckListener,
        CheckEngagementCostResponderFragment.OnEngagementCostStatusCheckListener,
        CancelEDICheckResponderFragment.OnCancelEDICheckListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener, CheckAIChatStatusResponderFragment.CheckAIChatStatusListener {
    protected static final String LOG_TAG = ProviderTransferredActivity.class.getName();
    /**
     * Extra key for the EngagementInfo, used both on this activity's launch intent and on the
     * intent built for VisitEndedActivity.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String QUEUED_INTENT = "queuedIntent";
    private static final String CANCEL_ENGAGEMENT_RESPONDER_TAG = "CancelEngagementResponderTag";
    private static final String ENGAGEMENT_ERROR_DIALOG_TAG = "EngagementErrorDialog";
    private static final String TRANSFERRED_ENGAGEMENT = "transferredEngagement";
    private static final String PREVIOUS_ELAPSED_TIME = "previousElapsedTime";
    private static final String LAUNCH_INTENT_FROM_PARENT = "launchIntentFromParent";
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    /**
     * Matched in onPositiveClick so that only the start-engagement error dialog finishes the
     * activity.
     */
    private static final int ENGAGEMENT_ERROR_DIALOG_ID = 1;
    /**
     * Result code set when the queued intent is handed back to the calling activity instead of
     * being started here.
     */
    public static final int RESULT_CODE_LAUNCH_ACTIVITY = 300;
    // Minimum time (ms) to show this activity
    private static final int MINIMUM_TRANSFER_TIME = 4000;
    private Intent queuedIntent;  // started once the minimum transfer time has passed
    /**
     * When true, a new engagement is created and any coupon applied; when false, onCreate goes
     * straight back to intake.
     */
    private boolean quickTransfer;
    /**
     * Engagement created for the new provider; saved so that a recreated activity resumes from its
     * handling instead of creating another.
     */
    private EngagementInfo transferredEngagement;
    private Timer timer;
    /**
     * Set only by the intake path, so the intake intent is returned through setResult rather than
     * started directly.
     */
    private boolean launchIntentFromParent;
    private Provider transferToProvider;
    private EngagementInfo engagementInfo;
    private Identity transferFromEngagementId;
    /**
     * Chooses the branch in onProviderInfoUpdated: true builds the intake intent, false opens the
     * waiting room; cleared once the intake intent is queued.
     */
    private boolean restartIntake;
    private Dependent dependent;
    /**
     * Compared in startEngagementOrCancel, where four end reasons tighten the rule for starting
     * the new engagement.
     */
    private EngagementInfo.EndReason endReason;
    private boolean isMatchMakerConversation;
    private CostCheckHandler costCheckHandler;
    private long initialTime; // holds the uptime when the activity is started
    /**
     * Visible time from earlier starts of this activity, restored from saved state and added to
     * the time since the current onStart.
     */
    private long previousElapsedTime;
    /**
     * Kept for startWaitingRoom, which may run later from the AI chat status callbacks.
     */
    private ProviderInfo mProviderInfo;
    private String chatAiUrl;
    private String chatAiStatusUrl;
    private String modality;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.provider_transferred);
        // The launch intent must carry ENGAGEMENT_INFO (see makeIntent); every field below is read
        // from it without a null check.
        engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        transferFromEngagementId = engagementInfo.getEngagementId();
        transferToProvider = engagementInfo.getTransferToProvider();
        dependent = engagementInfo.getDependent();
        quickTransfer = engagementInfo.isQuickTransfer();
        endReason = engagementInfo.getEndReason();
        isMatchMakerConversation = engagementInfo.isMatchmakerConversation();
        modality = engagementInfo.getModality();

        Provider provider = engagementInfo.getTransferToProvider();
        TextView textView = findViewById(R.id.provider_transferred_text);
        textView.setText(getString(R.string.provider_transferred, provider.getFullName(), provider.getSpecialty().getTitle()));
        // After recreation, restore progress so that the transfer is not started again from the
        // beginning.
        if (savedInstanceState != null) {
            // Were we finished while a QuickTransfer was in progress?
            transferredEngagement = savedInstanceState.getParcelable(TRANSFERRED_ENGAGEMENT);
            queuedIntent = savedInstanceState.getParcelable(QUEUED_INTENT);
            previousElapsedTime = savedInstanceState.getLong(PREVIOUS_ELAPSED_TIME);
            launchIntentFromParent = savedInstanceState.getBoolean(LAUNCH_INTENT_FROM_PARENT);
        }

        // With an intent already queued, only onStart's launch is needed; otherwise either the
        // created engagement is handled again or the transfer begins.
        if (queuedIntent == null) {
            if (transferredEngagement != null) {
                onTransferVidyoEngagementCreated(transferredEngagement);
            } else {
                continueTransfer();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TRANSFERRED_ENGAGEMENT, transferredEngagement);
        outState.putParcelable(QUEUED_INTENT, queuedIntent);
        // Stores the total visible time so far, so the wait continues after recreation; e.g. 2500
        // ms saved gives a 1500 ms delay at the next onStart.
        outState.putLong(PREVIOUS_ELAPSED_TIME, getElapsedTime());
        outState.putBoolean(LAUNCH_INTENT_FROM_PARENT, launchIntentFromParent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the measurement base; getElapsedTime adds the time since here to
        // previousElapsedTime.
        initialTime = SystemClock.uptimeMillis();
        // On a first start elapsed is 0, so delay is 4000 ms; a non-positive delay means the
        // minimum time has already passed.
        long delay = MINIMUM_TRANSFER_TIME - getElapsedTime();
        if (delay <= 0) {
            startActivityWithQueuedIntent();
        } else {
            timer = new Timer();
            // The task runs on the Timer's own thread and does nothing if no intent has been
            // queued yet; a later queue launches immediately because the delay is then over.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivityWithQueuedIntent();
                }
            }, delay);
        }
    }

    @Override
    protected void onStop() {
        // Stops a pending launch while the activity is not started; onStart schedules it again
        // with the remaining delay.
        if (timer != null) {
            timer.cancel();
        }
        if (costCheckHandler != null) {
            costCheckHandler.stopPolling();
        }
        super.onStop();
    }

    @Override
    public void onCouponApplied(EngagementInfo engagementInfo, Coupon coupon) {
        LogUtil.d(LOG_TAG, "onCouponApplied");
        startEngagementOrCancel(engagementInfo);
    }

    @Override
    public void onCancelEngagement(boolean canceled) {
        LogUtil.d(LOG_TAG, "onCancelEngagement canceled=" + canceled);
        // The canceled value is only logged; every cancellation result sends the member back to
        // intake.
        restartIntake();
    }

    /*
     * Launch the queued activity if it's outstanding
     */
    private void startActivityWithQueuedIntent() {
        LogUtil.d(LOG_TAG, "startActivityWithQueuedIntent");
        // Nothing happens until an intent is queued, so the timer or onStart can call this safely
        // early.
        if (queuedIntent != null) {
            // The intake intent is handed back with RESULT_CODE_LAUNCH_ACTIVITY for the caller to
            // start; either way this activity finishes.
            if (launchIntentFromParent) {
                LogUtil.d(LOG_TAG, "launch intent from parent");
                setResult(RESULT_CODE_LAUNCH_ACTIVITY, queuedIntent);
            } else {
                LogUtil.d(LOG_TAG, "startActivity with queuedIntent");
                startActivity(queuedIntent);
            }
            finish();
        }
    }

    @Override
    public void onTransferVidyoEngagementCreated(EngagementInfo transferredEngagement) {
        LogUtil.d(LOG_TAG, "onTransferVidyoEngagementCreated.");
        // Stored before branching so that onSaveInstanceState can resume from this engagement.
        this.transferredEngagement = transferredEngagement;
        // A failed cost calculation cancels the engagement, and the cancel callback then restarts
        // intake.
        if (transferredEngagement.getCostCalculationStatus() != null && transferredEngagement.getCostCalculationStatus().equals("FAILED")) {
            sendCancelEngagement(transferredEngagement);
        } else if (transferredEngagement.getCostCalculationStatus() != null && transferredEngagement.getCostCalculationStatus().equals("PROCESSING")) {
            if (costCheckHandler != null) {
                costCheckHandler.stopPolling();
            }
            costCheckHandler = new CostCheckHandler(transferredEngagement, this);
            costCheckHandler.startPolling();
        } else if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(transferredEngagement.getEligRequestError())
                || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(transferredEngagement.getEligRequestError())) {
            sendCancelEngagement(transferredEngagement);
        } else {
            checkForCoupon(transferredEngagement);
        }
    }

    @Override
    public void onTransferVidyoEngagementCreatedError(EngagementInfo transferredEngagement, RestClientErrorReason reason) {
        LogUtil.d(LOG_TAG, "onTransferVidyoEngagementCreatedError reason=" + reason.toString());
        // Only PROVIDER_OFFLINE shows the visit ended screen; every other error returns to intake.
        if (reason == RestClientErrorReason.PROVIDER_OFFLINE) {
            gotoProviderDeclinedActivity(transferredEngagement);
        } else {
            // bounce back to intake if we got an error.
            restartIntake();
        }
    }

    @Override
    public void onStartVidyoEngagement(EngagementInfo engagementInfo, EngagementStartedData data) {
        LogUtil.d(LOG_TAG, "onStartVidyoEngagement");
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        // Tracking is skipped when either the tracker collection or the engagement is missing; the
        // rest of the method still runs.
        if ((eventTrackerCollection != null) && (engagementInfo != null)) {
            eventTrackerCollection.trackVisit(engagementInfo, data);
        }
        // The started engagement replaces the one from the launch intent, because startWaitingRoom
        // builds its intent from this field.
        this.engagementInfo = engagementInfo;
        chatAiUrl = data.getChatAIUrl();
        chatAiStatusUrl = data.getChatAIStatusUrl();
        // restartIntake is false on this path, so onProviderInfoUpdated takes the waiting room
        // branch.
        Utils.fetchProviderInfo(engagementInfo.getProvider(), this, PROVIDER_INFO_RESPONDER_TAG);
    }

    @Override
    public void onStartVidyoEngagementError(EngagementInfo engagementInfo, @NonNull RestClientErrorReason reason) {
        LogUtil.d(LOG_TAG, "onStartVidyoEngagementError reason=" + reason.toString());
        String message;
        // Maps the error to a message: expired, invalid disposition with the CSR phone number,
        // provider-unavailable reasons with the provider's name, or a generic network message.
        switch (reason) {
            case ENG_EXPIRED:
                message = getString(R.string.appointment_error_expired);
                break;

            case ENG_INVALID_DISPOSITION:
                String csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
                message = getString(R.string.appointment_error_invalid, csrPhoneNumber);
                break;

            case PROVIDER_BUSY:
            case PROVIDER_NOT_AVAILABLE:
            case MATCHMAKER_NO_TICKET_AVAILABLE:
            case PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE:
            case WAITING_ROOM_ACCESS_DENIED:
            case PROVIDER_OFFLINE:
                Provider provider = engagementInfo.getProvider();
                message = getString(R.string.provider_not_available, provider.getFullName());
                break;

            default:
                message = Utils.formatMessage(this, getString(R.string.error_network_other), getString(R.string.app_name));
        }

        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        FragmentTransaction ft = getFragmentTransaction(ENGAGEMENT_ERROR_DIALOG_TAG);
        // The message may hold HTML, so it is converted to plain text; the dialog's OK button
        // finishes the activity through onPositiveClick.
        builderParams.buildOneButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_ok, false);
        CustomAlertDialogFragment newFragment = CustomAlertDialogFragment.newInstance(ENGAGEMENT_ERROR_DIALOG_ID, builderParams);
        newFragment.setListener(this);
        newFragment.show(ft, ENGAGEMENT_ERROR_DIALOG_TAG);
    }

    private FragmentTransaction getFragmentTransaction(String dialogTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Removes any dialog already shown under the same tag so that only one is visible, and
        // adds the transaction to the back stack.
        Fragment prev = fragmentManager.findFragmentByTag(dialogTag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        return ft;
    }

    @Override
    public void onPositiveClick(int dialogId) {
        // Only the start-engagement error dialog is handled here; the coupon dialog uses its own
        // listener.
        if (dialogId == ENGAGEMENT_ERROR_DIALOG_ID) {
            finish();
        }
    }

    @Override
    public void onNegativeClick(int dialogId) {
        // not used
    }

    @Override
    public void onCancelEDICheck(boolean canceled) {
        LogUtil.i(LOG_TAG, "EDI check cancelled by member on server.");
        restartIntake();
    }

    @Override
    public void onCheckCostFailed(CostCheckHandler.FailureReason reason) {
        LogUtil.w(LOG_TAG, "Cost check failed due to " + reason);
        restartIntake();
    }

    @Override
    public void onCheckCostSuccess(EngagementInfo engagementInfo) {
        LogUtil.d(LOG_TAG, "handling check eligibility result");
        // Runs the same subscriber info check as the creation path, now on the engagement whose
        // cost has been resolved.
        if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())
                || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())) {
            sendCancelEngagement(engagementInfo);
        } else {
            checkForCoupon(engagementInfo);
        }
    }

    @Override
    public void onEngagementCostStatusCheck(EngagementCostInfo engagementCostInfo) {
        LogUtil.d(LOG_TAG, "onEngagementCostStatusCheck");
        // Forwards the polled status to the current handler; a response arriving after the handler
        // is gone is dropped.
        if (costCheckHandler != null) {
            costCheckHandler.onEngagementCostStatusCheck(engagementCostInfo);
        }
    }

    @Override
    public void requestCostStatus(EngagementInfo engagementInfo) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(CheckEngagementCostResponderFragment.newInstance(engagementInfo), "CheckEngagementCostResponderFragment");
        // commitAllowingStateLoss lets a poll request be added even if the activity's state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void sendCancelCostCheck(EngagementInfo engagementInfo) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(CancelEDICheckResponderFragment.newInstance(engagementInfo), "CancelEDICheckResponderFragment");
        ft.commit();
    }

    /**
     * Returns the time that has elapsed since the activity first started, in milliseconds.
     */
    private long getElapsedTime() {
        // Before onStart has set initialTime, only the restored total is returned.
        if (initialTime == 0) {
            LogUtil.w(LOG_TAG, "Trying to get elapsed time before initial time is set");
            return previousElapsedTime;
        }
        // E.g. previousElapsedTime 1000, started at uptime 50000 and now 51200 gives 2200 ms, so
        // 1800 ms remain.
        return previousElapsedTime + SystemClock.uptimeMillis() - initialTime;
    }

    private void continueTransfer() {
        LogUtil.d(LOG_TAG, "continueTransfer quickTransfer=" + quickTransfer);
        // A quick transfer creates a new engagement with the target provider, linked to the old
        // engagement's id; otherwise intake is restarted.
        if (quickTransfer) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(CreateTransferVidyoEngagementFragment.newInstance(transferToProvider, transferFromEngagementId,
                
                    isMatchMakerConversation, engagementInfo.getPracticeId(), engagementInfo.getVisitType()), "CreateTransferVidyoEngagementFragment");
            ft.commit();
        } else {
            restartIntake();
        }
    }

    private void restartIntake() {
        LogUtil.d(LOG_TAG, "restartIntake");
        // Provider info is fetched first because StartVisitActivity.makeIntent needs it; the flag
        // makes onProviderInfoUpdated build that intent.
        restartIntake = true;
        Utils.fetchProviderInfo(transferToProvider, this, PROVIDER_INFO_RESPONDER_TAG);
    }

    /**
     * Applies the engagement's coupon on a quick transfer, otherwise starts or cancels the engagement.
     */
    private void checkForCoupon(EngagementInfo engagementInfo) {
        LogUtil.d(LOG_TAG, "checkForCoupon");
        String couponCode = engagementInfo.getCouponCode();
        // A coupon is applied only on a quick transfer whose code Utils.isBlank does not reject;
        // the coupon callbacks then continue with startEngagementOrCancel.
        if (quickTransfer && !Utils.isBlank(couponCode)) {
            applyCoupon(engagementInfo, couponCode);
        } else {
            startEngagementOrCancel(engagementInfo);
        }
    }

    /**
     * Starts (or transfers) an engagement if the cost of the visit allows it, otherwise cancels the engagement and goes back to intake.
     */
    private void startEngagementOrCancel(EngagementInfo engagementInfo) {
        LogUtil.d(LOG_TAG, "startEngagementOrCancel");
        // For these four end reasons, only a quick transfer that is free or has its transfer cost
        // waived starts; e.g. PROVIDER_END with a paid, unwaived transfer is cancelled, then
        // intake restarts.
        if (EngagementInfo.EndReason.MEMBER_END == endReason || EngagementInfo.EndReason.MEMBER_DISCONNECT_POST_THRESHOLD == endReason
                || EngagementInfo.EndReason.ENGAGEMENT_EXPIRED == endReason || EngagementInfo.EndReason.PROVIDER_END == endReason) {
            if (quickTransfer && (engagementInfo.isZeroCostEngagement() || engagementInfo.isTransferCostWaived())) {
                sendStartEngagament(engagementInfo);
            } else {
                sendCancelEngagement(engagementInfo);
            }
        } else {
            // Any other end reason, including none, starts a quick transfer whose cost did not
            // change, or a zero-cost engagement needing no residency check.
            if ((quickTransfer && !engagementInfo.isTransferCostChanged()) || (engagementInfo.isZeroCostEngagement() && !engagementInfo.isResidencyCheckRequired())) {
                sendStartEngagament(engagementInfo);
            } else {
                sendCancelEngagement(engagementInfo);
            }
        }
    }

    private void gotoProviderDeclinedActivity(EngagementInfo engagementInfo) {
        LogUtil.d(LOG_TAG, "gotoProviderDeclinedActivity");
        // Goes through the queue so the screen still shows for the minimum transfer time.
        Intent intent = new Intent(this, VisitEndedActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        startActivityWhenMinimumTimeIsReached(intent);
    }

    private void sendStartEngagament(EngagementInfo engagementInfo) {
        LogUtil.d(LOG_TAG, "sendStartEngagement");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // commitAllowingStateLoss allows this to run from coupon or cost callbacks after state has
        // been saved.
        ft.add(StartVidyoEngagementResponderFragment.newInstance(engagementInfo, false), "StartVidyoEngagementResponderFragment");
        ft.commitAllowingStateLoss();
    }

    private void sendCancelEngagement(EngagementInfo engagementInfo) {
        LogUtil.d(LOG_TAG, "Engagement was canceled before provider connected.");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The cancel result arrives in onCancelEngagement, which always restarts intake.
        ft.add(CancelEngagementResponderFragment.newInstance(engagementInfo), CANCEL_ENGAGEMENT_RESPONDER_TAG);
        ft.commit();
    }

    private void fetchAIChatStatus(String chatAiStatusUrl, String chatAiUrl) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The result arrives in onStatusSuccess or onStatusFailure, both of which open the waiting
        // room.
        ft.add(CheckAIChatStatusResponderFragment.newInstance(chatAiStatusUrl, chatAiUrl), "CheckAIChatStatusResponderFragmentTag");
        ft.commit();
    }

    @Override
    public void onCouponAppliedError(final EngagementInfo engagementInfo) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(getString(R.string.valid_coupon_alert), R.string.misc_ok, true);
        // The coupon error is shown, and on OK the coupon responder fragment is removed and the
        // transfer continues without the coupon.
        CustomAlertDialogFragment.showDialog(this, "invalid_coupon", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int dialogId) {
                // even if the coupon isn't valid, we want to continue with the transfer
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("CouponResponderFragment");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // The engagement passed into the coupon error callback goes through the same
                // start-or-cancel rules as a successful coupon.
                startEngagementOrCancel(engagementInfo);
            }

            @Override
            public void onNegativeClick(int dialogId) {
                // not used
            }
        });
    }

    private void startActivityWhenMinimumTimeIsReached(Intent intent) {
        // The intent replaces any earlier queued one and is launched now if the minimum time has
        // passed; otherwise onStart's timer picks it up, e.g. 1200 ms elapsed leaves the timer's
        // remaining 2800 ms.
        this.queuedIntent = intent;
        long delay = MINIMUM_TRANSFER_TIME - getElapsedTime();
        if (delay <= 0) {
            startActivityWithQueuedIntent();
        }
    }

    /**
     * Applies the given coupon code to the engagement.
     */
    private void applyCoupon(EngagementInfo engagementInfo, String couponCode) {
        LogUtil.d(LOG_TAG, "applyCoupon");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The result arrives in onCouponApplied or onCouponAppliedError.
        ft.add(CouponResponderFragment.newInstance(engagementInfo, couponCode, false), "CouponResponderFragment");
        ft.commit();
    }

    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfo) {
        LogUtil.d(LOG_TAG, "onProviderInfoUpdated");
        // Reached from both restartIntake and onStartVidyoEngagement, told apart only by the
        // restartIntake flag.
        if (restartIntake) {
            LogUtil.d(LOG_TAG, "restartIntake modality=" + modality);
            Intent intent = StartVisitActivity.makeIntent(this, transferToProvider, providerInfo, transferFromEngagementId, dependent, modality);
            // FLAG_ACTIVITY_SINGLE_TOP makes an existing visit start screen at the top receive the
            // intent instead of being created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntentFromParent = true; // Launch from parent activity
            startActivityWhenMinimumTimeIsReached(intent);
            // Cleared so that a later provider info result opens the waiting room instead.
            restartIntake = false;
        } else {
            LogUtil.d(LOG_TAG, "goto WaitingRoom");
            mProviderInfo = providerInfo;
            // A non-empty status URL means AI chat availability is checked before the waiting room
            // opens.
            if (!TextUtils.isEmpty(chatAiStatusUrl)) {
                fetchAIChatStatus(chatAiStatusUrl, chatAiUrl);
            } else {
                startWaitingRoom(chatAiUrl);
            }
        }
    }

    private void startWaitingRoom(String aiChatUlr) {
        // Uses the started engagement set in onStartVidyoEngagement and the provider info kept in
        // mProviderInfo.
        Intent waitingRoomIntent = Utils.getWaitingRoomIntent(this, engagementInfo, mProviderInfo, false, aiChatUlr);
        startActivityWhenMinimumTimeIsReached(waitingRoomIntent);
    }

    public static Intent makeIntent(Context context, EngagementInfo engagementInfo) {
        // Sets the ENGAGEMENT_INFO extra that onCreate requires.
        Intent intent = new Intent(context, ProviderTransferredActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        return intent;

    }

    @Override
    public void onStatusSuccess(String chatAiUrl) {
        // Uses the chat URL from the status result rather than the one from the start data.
        startWaitingRoom(chatAiUrl);
    }

    @Override
    public void onStatusFailure() {
        // A failed status check still opens the waiting room, with no AI chat URL.
        startWaitingRoom(null);
    }
}
