/*
 * Decides where the member goes after a video visit ends, using the SDK result bundle and the
 * engagement extras in its launching intent. onCreate copies every extra into fields, then
 * handleVisitConsoleResponses switches on the SDK result code. Code 1002 shows a session-expired
 * dialog, a listed group of codes shows a generic error, and every other code adds a headless
 * EngagementStatusResponderFragment whose answer arrives in onEngagementStatus. That callback
 * rebuilds engagementInfo from the stored fields, maps the server end reason, and routes to a
 * transfer, a wrap-up or an ended screen. Wrap-up and dependent lookups go through further
 * responder fragments, so engagementInfo stays null until a successful status callback has run
 * createEngagementInfo.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Specialty;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.EngagementStatusResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.WrapUpInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.sdk.entity.visit.Visit;

public class VisitFinishedActivity extends BaseApplicationFragmentActivity
        implements EngagementStatusResponderFragment.OnEngagementStatusListener,
        WrapUpInfoResponderFragment.OnWrapUpInfoUpdatedListener, MemberDependentResponderFragment.OnExistingDependentListener {

    /**
     * Fragment tags under which CustomAlertDialogFragment shows the session-expired dialog and the
     * generic error dialog.
     */
    public static final String SESSION_EXPIRED = "sessionExpired";
    public static final String ERROR_DIALOG_TAG = "errorDialog";

    // intent extras
    protected static final String EXTRA_ENGAGEMENT_INFO = "engagementInfo";
    protected static final String EXTRA_IS_ZERO_COST_VISIT = "isZeroCostEngagement";
    protected static final String EXTRA_IS_DEFERRED_BILLING_ENABLED = "isDeferredBillingEnabled";
    protected static final String EXTRA_DEFERRED_BILLING_WRAPUP_TEXT = "deferredBillingwrapUpText";
    protected static final String EXTRA_IS_CHARGE_SUPPRESSED = "chargeSuppressed";
    protected static final String EXTRA_IS_CHARGE_SUPPRESSED_WRAPUP_TEXT = "chargeSuppressedWrapUpText";
    protected static final String EXTRA_IS_CHARGE_SUPPRESSED_MAX_COST_TEXT = "chargeSuppressedMaximumCostText";
    protected static final String EXTRA_PROVIDER_CAN_PRESCRIBE = "providerCanPrescribe";
    protected static final String EXTRA_PRACTICE_NAME = "practiceName";
    protected static final String EXTRA_WAITING_ROOM_TIME = "waitingRoomTime";
    protected static final String EXTRA_ENGAGEMENT_COST = "engagementCost";
    protected static final String EXTRA_VISIT_TYPE = "visitType";
    protected static final String EXTRA_IS_MATCHMAKER_CONVERSATION = "isMatchMakerConversation";
    protected static final String EXTRA_PRACTICE_ID = "practiceId";
    protected static final String EXTRA_DEPENDENT_ID = "persistentDependentId";
    protected static final String EXTRA_VISIT_START_TIME = "visitStartTime";
    protected static final String EXTRA_MODALITY = "modality";

    protected static final String LOG_TAG = VisitFinishedActivity.class.getName();
    private static final String WRAPUP_INFO_RESPONDER_TAG = "WrapupInfoResponderTag";
    /**
     * Request code for the ProviderTransferredActivity launch, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_TRANSFER = 200;

    /**
     * Set in onCreate only from the SDK result bundle and left null when that bundle is absent.
     * visit supplies the provider in createEngagementInfo, resultCode is unboxed by
     * handleVisitConsoleResponses and onResume, and the two connection flags are only written to
     * the error log.
     */
    Visit visit;
    Integer resultCode;
    Boolean appServerDisconnected;
    Boolean videoDisconnected;
    Boolean providerConnected;

    private String encryptedEngagementId;
    private boolean isZeroCostEngagement;
    private boolean isDeferredBillingEnabled;
    private String deferredBillingWrapUpText;
    private boolean isChargeSuppressed;
    private String chargeSuppressedWrapupText;
    private String chargeSuppressedMaxCostText;
    private boolean providerCanPrescribe;
    private String practiceName;
    /**
     * Holds EngagementInfo.NULL_TIME when the intent carries no wait time.
     */
    private int waitingRoomTime;
    private double engagementCost;
    private String visitType;
    private boolean isMatchMakerConversation;
    private EngagementInfo engagementInfo;
    private String encryptedPracticeId;
    private String persistentDependentId;
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis in onWrapUpInfoUpdated; 0
     * means unknown, and the tracked duration is then reported as 0.
     */
    private long visitStartTime;
    private String modality;

    /**
     * Flattens the engagement into primitive extras rather than passing the object, and onCreate
     * plus createEngagementInfo rebuild it on the other side. The SDK result bundle that onCreate
     * also reads is not added here, so the caller must attach it. The engagement id, provider and
     * practice id are dereferenced, so all three must be non-null.
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo, final String pracName,
                                     final long startTime) {
        Intent intent = new Intent(context, VisitFinishedActivity.class);
        // Only the encrypted id is stored under the engagementInfo key; it is also the id later
        // sent to the status and wrap-up requests.
        intent.putExtra(EXTRA_ENGAGEMENT_INFO, engagementInfo.getEngagementId().getEncryptedId());
        intent.putExtra(EXTRA_IS_ZERO_COST_VISIT, engagementInfo.isZeroCostEngagement());
        intent.putExtra(EXTRA_IS_DEFERRED_BILLING_ENABLED, engagementInfo.getEnabledDeferredBilling());
        intent.putExtra(EXTRA_DEFERRED_BILLING_WRAPUP_TEXT, engagementInfo.getDeferredBillingWrapUpText());
        intent.putExtra(EXTRA_IS_CHARGE_SUPPRESSED, engagementInfo.getChargeSuppressed());
        intent.putExtra(EXTRA_IS_CHARGE_SUPPRESSED_WRAPUP_TEXT, engagementInfo.getSuppressChargeWrapupMessage());
        intent.putExtra(EXTRA_IS_CHARGE_SUPPRESSED_MAX_COST_TEXT, engagementInfo.getSuppressChargeMaximumCostMessage());
        intent.putExtra(EXTRA_PROVIDER_CAN_PRESCRIBE, engagementInfo.getProvider().isCanPrescribe());
        intent.putExtra(EXTRA_PRACTICE_NAME, pracName);
        intent.putExtra(EXTRA_WAITING_ROOM_TIME, engagementInfo.getWaitTime());
        intent.putExtra(EXTRA_ENGAGEMENT_COST, engagementInfo.getEngagementCost());
        intent.putExtra(EXTRA_VISIT_TYPE, engagementInfo.getVisitType());
        // The dependent is optional. Without it the extra is absent, persistentDependentId reads
        // back as null, and handlePostVisitTransfer skips the dependent lookup.
        if (engagementInfo.getDependent() != null) {
            intent.putExtra(EXTRA_DEPENDENT_ID, engagementInfo.getDependent().getId().getPersistentId());
        }
        intent.putExtra(EXTRA_IS_MATCHMAKER_CONVERSATION, engagementInfo.isMatchmakerConversation());
        intent.putExtra(EXTRA_PRACTICE_ID, engagementInfo.getPracticeId().getEncryptedId());
        // Must be epoch milliseconds so the duration computed in onWrapUpInfoUpdated comes out
        // right.
        intent.putExtra(EXTRA_VISIT_START_TIME, startTime);
        intent.putExtra(EXTRA_MODALITY, engagementInfo.getModality());
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Extras written by the SDK visit console; if this bundle is missing, resultCode stays
        // null.
        Bundle bundle = intent.getBundleExtra("awsdkVisitFinishedExtras");
        if (null != bundle) {
            setResultCode(bundle.getInt("awsdkVisitResultCode"));
            setVisit((Visit) bundle.getParcelable("awsdkVisit"));
            setAppServerDisconnected(bundle.getBoolean("statusAppServerDisconnected"));
            setVideoDisconnected(bundle.getBoolean("statusVideoDisconnected"));
            setProviderConnected(bundle.getBoolean("statusProviderConnected"));
        }

        encryptedEngagementId = intent.getStringExtra(EXTRA_ENGAGEMENT_INFO);
        isZeroCostEngagement = intent.getBooleanExtra(EXTRA_IS_ZERO_COST_VISIT, false);
        isDeferredBillingEnabled = intent.getBooleanExtra(EXTRA_IS_DEFERRED_BILLING_ENABLED, false);
        deferredBillingWrapUpText = intent.getStringExtra(EXTRA_DEFERRED_BILLING_WRAPUP_TEXT);
        isChargeSuppressed = intent.getBooleanExtra(EXTRA_IS_CHARGE_SUPPRESSED, false);
        chargeSuppressedWrapupText = intent.getStringExtra(EXTRA_IS_CHARGE_SUPPRESSED_WRAPUP_TEXT);
        chargeSuppressedMaxCostText = intent.getStringExtra(EXTRA_IS_CHARGE_SUPPRESSED_MAX_COST_TEXT);
        providerCanPrescribe = intent.getBooleanExtra(EXTRA_PROVIDER_CAN_PRESCRIBE, false);
        practiceName = intent.getStringExtra(EXTRA_PRACTICE_NAME);
        // Defaults differ per type. A missing wait time becomes NULL_TIME, a missing cost becomes
        // 0.0, missing flags become false and missing strings become null.
        waitingRoomTime = intent.getIntExtra(EXTRA_WAITING_ROOM_TIME, EngagementInfo.NULL_TIME);
        engagementCost = intent.getDoubleExtra(EXTRA_ENGAGEMENT_COST, 0.0);
        visitType = intent.getStringExtra(EXTRA_VISIT_TYPE);
        isMatchMakerConversation = intent.getBooleanExtra(EXTRA_IS_MATCHMAKER_CONVERSATION, false);
        encryptedPracticeId = intent.getStringExtra(EXTRA_PRACTICE_ID);
        persistentDependentId = intent.getStringExtra(EXTRA_DEPENDENT_ID);
        visitStartTime = intent.getLongExtra(EXTRA_VISIT_START_TIME, 0);
        modality = intent.getStringExtra(EXTRA_MODALITY);

        // Only on first creation is the inherited timestamp reset to 0; a recreated activity
        // leaves it untouched.
        if (savedInstanceState == null) {
            timestamp = 0;
        }

        // Runs on every onCreate, recreation included, so a recreated activity issues its status
        // request again.
        handleVisitConsoleResponses();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from the transfer screen finishes this activity. The returned intent is
        // started only when the result is RESULT_CODE_LAUNCH_ACTIVITY and data is non-null.
        if (requestCode == REQUEST_CODE_TRANSFER) {
            if (resultCode == ProviderTransferredActivity.RESULT_CODE_LAUNCH_ACTIVITY && data != null) {
                // start the activity handed back by the transfer screen
                startActivity(data);
            }
            finish();
        }
    }

    @Override
    public void onEngagementStatus(EngagementStatus status) {
        // On failure the error dialog is shown and engagementInfo is not rebuilt.
        if (!status.isSuccessful()) {
            LogUtil.e(LOG_TAG, "Engagement status request failed.");
            showErrorDialog();
            return;
        }

        LogUtil.d(LOG_TAG, "Engagement status returned successfully");

        // Replaces engagementInfo with a fresh object on each successful callback, so anything a
        // previous callback set on it is lost.
        createEngagementInfo();
        if (status.isEngagementFinished()) {
            LogUtil.d(LOG_TAG, "Engagement has finished with End Reason: " + status.getEndReason());
            engagementInfo.setTransferToProvider(status.getTransferToProvider());
            engagementInfo.setQuickTransfer(status.isEligibleForQuickTransfer());

            // @formatter:off
            if (status.getEndReason().equalsIgnoreCase("provider_decline")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DECLINE);
            } else if (status.getEndReason().equalsIgnoreCase("provider_decline_and_transfer")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DECLINE_AND_TRANSFER);
            } else if (status.getEndReason().equalsIgnoreCase("assistant_decline")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.ASSISTANT_DECLINE);
            } else if (status.getEndReason().equalsIgnoreCase("assistant_decline_and_transfer")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.ASSISTANT_DECLINE_AND_TRANSFER);
            } else if (status.getEndReason().equalsIgnoreCase("provider_logout")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_LOGOUT);
            } else if (status.getEndReason().equalsIgnoreCase("provider_disconnect")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DISCONNECT);
            } else if (status.getEndReason().equalsIgnoreCase("provider_bail")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_BAIL);
            } else if (status.getEndReason().equalsIgnoreCase("member_end")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_END);
            } else if (status.getEndReason().equalsIgnoreCase("member_cancel")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_CANCEL);
            } else if (status.getEndReason().equalsIgnoreCase("provider_end")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_END);
            } else if (status.getEndReason().equalsIgnoreCase("waiting_room_expired")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.WAITING_ROOM_EXPIRED);
            } else if (status.getEndReason().equalsIgnoreCase("engagement_expired")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.ENGAGEMENT_EXPIRED);
            } else if (status.getEndReason().equalsIgnoreCase("member_disconnect_pre_threshold")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_DISCONNECT_PRE_THRESHOLD);
            } else if (status.getEndReason().equalsIgnoreCase("member_disconnect_post_threshold")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_DISCONNECT_POST_THRESHOLD);
            } else if (status.getEndReason().equalsIgnoreCase("member_forced_disconnect")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.MEMBER_FORCED_DISCONNECT);
            } else if (status.getEndReason().equalsIgnoreCase("vidyo_failed")) {
                engagementInfo.setEndReason(EngagementInfo.EndReason.VIDYO_FAILED);
            } else {
                // An unknown reason maps to PROVIDER_DECLINE, so it routes to handleVisitEnded
                // unless a transfer provider was returned.
                LogUtil.w(LOG_TAG, "Unexpected end reason: " + status.getEndReason());
                // defaulting to PROVIDER_DECLINE if reason from server unknown
                engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_DECLINE);
            }
            // @formatter:on

            if (status.getDeclinedComments() != null) {
                engagementInfo.setDeclinedComments(status.getDeclinedComments());
            }
            // The raw server string is kept next to the enum, so an unknown reason still keeps its
            // original text.
            engagementInfo.setEndReasonString(status.getEndReason());

            // The cancel check reads engagementInfo only after createEngagementInfo has set it.
            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            // tracking visit - canceled
            if (eventTrackerCollection != null && engagementInfo != null) {
                // provider end and member end are not tracked as a cancel
                EngagementInfo.EndReason endReason = engagementInfo.getEndReason();
                // For example, WAITING_ROOM_EXPIRED or MEMBER_CANCEL is tracked as a cancel, while
                // PROVIDER_END and MEMBER_END are not.
                if (endReason != EngagementInfo.EndReason.PROVIDER_END && endReason != EngagementInfo.EndReason.MEMBER_END) {
                    eventTrackerCollection.trackVisitCanceled(engagementInfo, practiceName);
                }
            }

            // route to proper place
            if (engagementInfo.getEndReason() == EngagementInfo.EndReason.PROVIDER_DECLINE_AND_TRANSFER
                    || engagementInfo.getEndReason() == EngagementInfo.EndReason.ASSISTANT_DECLINE_AND_TRANSFER) {
                // decline and transfer was selected
                handlePostVisitTransfer();
            } else if (engagementInfo.getTransferToProvider() != null) {
                // a provider to transfer to was returned
                handlePostVisitTransfer();
            } else if (engagementInfo.getEndReason() == EngagementInfo.EndReason.MEMBER_END
                    || engagementInfo.getEndReason() == EngagementInfo.EndReason.MEMBER_DISCONNECT_POST_THRESHOLD
                    || engagementInfo.getEndReason() == EngagementInfo.EndReason.ENGAGEMENT_EXPIRED
                    || engagementInfo.getEndReason() == EngagementInfo.EndReason.PROVIDER_END) {
                // visit ran to its end
                handleVisitWrapup();
            } else {
                // Reached only after the transfer and completion tests above fail, e.g.
                // PROVIDER_DECLINE without a transfer provider. Order matters, so MEMBER_END with
                // a transfer provider set still goes to the transfer path rather than wrap-up.
                handleVisitEnded();
            }
        } else {
            // engagementInfo was built above, but it has no end reason, transfer provider or
            // declined comments when it reaches the ended screen.
            LogUtil.e(LOG_TAG, "Engagement not finished (should not be here)");
            handleVisitEnded();
        }
    }

    @Override
    public void onWrapUpInfoUpdated(WrapUp wrapUp) {
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null && wrapUp != null) {
            // For example, a start 11,499 ms ago gives ms = 11499, then 11.499 seconds, rounded to
            // 11.
            long ms = visitStartTime > 0 ? (System.currentTimeMillis() - visitStartTime) : 0;
            long visitDurationSeconds = visitStartTime > 0 ? Math.round(((float) ms / 1000)) : 0;
            eventTrackerCollection.trackVisitDone(engagementInfo, wrapUp, practiceName, visitDurationSeconds);
        }

        Intent intent;
        // Only MEMBER_END opens WrapUpActivity. The other completed reasons (PROVIDER_END,
        // ENGAGEMENT_EXPIRED, MEMBER_DISCONNECT_POST_THRESHOLD) open EndConversationActivity, and
        // so does a null engagementInfo.
        if (engagementInfo != null && engagementInfo.getEndReason() == EngagementInfo.EndReason.MEMBER_END) {
            intent = WrapUpActivity.makeIntent(this, engagementInfo, wrapUp);
        } else {
            intent = EndConversationActivity.makeIntent(this, engagementInfo, wrapUp);
        }

        // setFlags replaces any flags makeIntent set. CLEAR_TOP removes activities above an
        // existing instance of the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onExistingDependentsRetrieved(Dependents dependents) {
        // Reached only when persistentDependentId is non-empty, because handlePostVisitTransfer
        // adds this responder only then. The first matching dependent wins; if none matches, the
        // dependent stays unset.
        for (Dependent dependent : dependents.getExisting()) {
            if (persistentDependentId.equals(dependent.getId().getPersistentId())) {
                engagementInfo.setDependent(dependent);
                break;
            }
        }
        // The transfer goes ahead whether or not a dependent was attached.
        transferVisit();
    }

    @Override
    protected void onPause() {
        // destroy progress spinner
        CustomIndeterminate.destroyInstance("visit finished activity paused");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start progress spinner after creation or resuming, except when the session timed out
        if (resultCode != 1002) {
            // Skipped only for 1002, the session timeout code, which shows the session-expired
            // dialog; every other code shows the spinner while requests run. The comparison
            // unboxes resultCode.
            CustomIndeterminate.initInstance(this);
            CustomIndeterminate.showDialog();
        }
    }

    /**
     * Package-private setters that onCreate uses to copy the SDK bundle values into the boxed
     * fields.
     */
    void setAppServerDisconnected(final boolean appServerDisconnected) {
        this.appServerDisconnected = appServerDisconnected;
    }

    void setProviderConnected(final boolean providerConnected) {
        this.providerConnected = providerConnected;
    }

    void setResultCode(final int resultCode) {
        this.resultCode = resultCode;
    }

    void setVideoDisconnected(final boolean videoDisconnected) {
        this.videoDisconnected = videoDisconnected;
    }

    public void setVisit(Visit visit) {
        this.visit = visit;
    }

    /**
     * Depending on the result codes returned from the SDK, handle the visit accordingly.
     * Some codes display a generic error on screen and some make a request to the server to determine the problem.
     */
    public void handleVisitConsoleResponses() {
        // Switching on the boxed resultCode unboxes it, so the SDK bundle must have been present.
        // For example, 1003 triggers a status request, 1007 shows the error dialog, and an
        // unlisted code such as 999 is logged as an error and then also triggers a status request.
        switch (resultCode) {
            case 1000:
            case 1001:
            case 1003:
            case 1005:
                LogUtil.d(LOG_TAG, "handling result through Engagement Status - " + resultCode);
                getEngagementStatus();
                break;
            case 1002:
                LogUtil.d(LOG_TAG, "handling result timed out");
                showSessionTimeoutDialog();
                break;
            case 1004:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
                // the call failed, show the generic error dialog
                LogUtil.d(LOG_TAG, "handling result - " + resultCode
                        + ". video disconnected = " + videoDisconnected
                        + ". provider connected = " + providerConnected);
                showErrorDialog();
                break;
            default:
                LogUtil.e(LOG_TAG, "unhandled result - default case " + resultCode);
                getEngagementStatus();
        }
    }

    private void showSessionTimeoutDialog() {
        // The dialog has one OK button, built by buildOneButtonDialog.
        String message = getString(R.string.error_account_session_expired);
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(message, R.string.misc_ok, false);

        CustomAlertDialogFragment.showDialog(VisitFinishedActivity.this, SESSION_EXPIRED, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(final int dialogId) {
                // clear the account and device id, then go back to the splash screen
                MemberAppData memberData = MemberAppData.getInstance();
                // The account and device id are cleared before the splash screen starts, so the
                // member has to sign in again.
                memberData.clearAccount();

                memberData.setDeviceId(null);

                Intent intent = SplashActivity.makeIntent(VisitFinishedActivity.this.getBaseContext(), false);
                startActivity(intent);
                // Finishing removes this activity, so back navigation from the splash screen
                // cannot return to it.
                finish();
            }

            @Override
            public void onNegativeClick(final int dialogId) {
                // does nothing
            }
        });
    }

    protected void showErrorDialog() {
        // One message covers failed status requests and every failing SDK result code.
        String message = getString(R.string.error_network_other);
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(message, R.string.misc_ok, false);

        CustomAlertDialogFragment.showDialog(VisitFinishedActivity.this, ERROR_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int dialogId) {
                // OK only finishes this activity; no retry or navigation is started.
                finish();
            }

            @Override
            public void onNegativeClick(int dialogId) {
            }

        });
    }

    /**
     * Adds a UI-less fragment under a fixed tag to request the engagement status by encrypted id.
     * Its answer is expected through onEngagementStatus, which this activity implements.
     */
    private void getEngagementStatus() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        EngagementStatusResponderFragment engagementStatusResponderFragment = EngagementStatusResponderFragment.newInstance(encryptedEngagementId, null);
        transaction.add(engagementStatusResponderFragment,
                "EngagementStatusResponderFragment");
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of the fragment possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void handleVisitEnded() {
        // This route finishes the activity right away, so back navigation skips it.
        Intent intent = VisitEndedActivity.makeIntent(this, engagementInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void handleVisitWrapup() {
        // request the wrap up info for the finished engagement
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Requests wrap-up data for the same encrypted engagement id; the answer is expected
        // through onWrapUpInfoUpdated.
        WrapUpInfoResponderFragment wrapupInfoResponderFragment = WrapUpInfoResponderFragment.newInstance(encryptedEngagementId);
        transaction.add(wrapupInfoResponderFragment, WRAPUP_INFO_RESPONDER_TAG);
        transaction.commitAllowingStateLoss();
    }

    public void handlePostVisitTransfer() {
        // The decline-and-transfer event fires only for the two decline-and-transfer reasons, not
        // when a transfer provider alone triggered the transfer.
        EventTracker eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null && engagementInfo != null
                && (engagementInfo.getEndReason() == EngagementInfo.EndReason.ASSISTANT_DECLINE_AND_TRANSFER
                || engagementInfo.getEndReason() == EngagementInfo.EndReason.PROVIDER_DECLINE_AND_TRANSFER)) {
            eventTrackerCollection.trackDeclineAndTransfer();
        }
        // A dependent visit first loads the member's existing dependents, so
        // onExistingDependentsRetrieved can attach the matching one before transferVisit runs.
        if (!TextUtils.isEmpty(persistentDependentId)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            MemberDependentResponderFragment memberDependentResponderFragment = MemberDependentResponderFragment.newInstance();
            transaction.add(memberDependentResponderFragment, "ExistingDependentResponderFragment");
            transaction.commitAllowingStateLoss();
        } else {
            transferVisit();
        }
    }

    public void transferVisit() {
        // Launched for a result so this activity stays open until the transfer screen returns;
        // onActivityResult then finishes it.
        Intent intent = ProviderTransferredActivity.makeIntent(this, engagementInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CODE_TRANSFER);
    }

    /**
     * Rebuilds engagementInfo from the values copied in onCreate. Dependent, transfer provider and
     * end reason are left unset here and filled in by later steps. Practice name is not stored on
     * it and is passed to the trackers separately.
     */
    private void createEngagementInfo() {
        engagementInfo = new EngagementInfo();
        Identity engagementIdentity = new Identity();
        engagementIdentity.setEncryptedId(encryptedEngagementId);
        engagementInfo.setEngagementId(engagementIdentity);
        engagementInfo.setZeroCostEngagement(isZeroCostEngagement);
        engagementInfo.setEnabledDeferredBilling(isDeferredBillingEnabled);
        engagementInfo.setDeferredBillingWrapUpText(deferredBillingWrapUpText);
        engagementInfo.setChargeSuppressed(isChargeSuppressed);
        engagementInfo.setSuppressChargeWrapupMessage(chargeSuppressedWrapupText);
        engagementInfo.setSuppressChargeMaximumCostMessage(chargeSuppressedMaxCostText);
        engagementInfo.setWaitTime(waitingRoomTime);
        engagementInfo.setEngagementCost(engagementCost);
        engagementInfo.setVisitType(visitType);
        engagementInfo.setMatchmakerConversation(isMatchMakerConversation);
        engagementInfo.setModality(modality);

        Identity practiceIdentity = new Identity();
        practiceIdentity.setEncryptedId(encryptedPracticeId);
        engagementInfo.setPracticeId(practiceIdentity);

        // The provider is built only when the SDK handed back a Visit; its assigned provider and
        // specialty are dereferenced, so both must be present. Otherwise engagementInfo has no
        // provider.
        if (visit != null) {
            Provider provider = new Provider();
            provider.setFirstName(visit.getAssignedProvider().getFirstName());
            provider.setLastName(visit.getAssignedProvider().getLastName());
            Specialty specialty = new Specialty();
            specialty.setTitle(visit.getAssignedProvider().getSpecialty().getName());
            provider.setSpecialty(specialty);
            provider.setCanPrescribe(providerCanPrescribe);
            engagementInfo.setProvider(provider);
        }
    }
}
