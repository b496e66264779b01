/*
 * Sits between choosing a visit and entering the waiting room. It either shows an insurance review
 * fragment or skips straight to the cost lookup, then routes on cost status and eligibility errors
 * to a cost-check screen, an eligibility dialog, a suppressed-charge screen, the payment screen,
 * matchmaker, or a direct engagement start. Network work is done by responder fragments added by
 * tag, which call back through the implemented listener interfaces. Results of launched screens
 * are stored in onActivityResult and acted on later in onPostResume. A started engagement
 * optionally passes through an AI chat status check before the waiting room opens.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.billing.EligibilityExceptionType;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.GetEngagementCostResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.fragment.UpdateHealthPlanResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Displays the edit insurance or view payment methods screens before launching the waiting room.
 */
public class ReviewInsuranceActivity extends BaseApplicationFragmentActivity implements
        ReviewInsuranceFragment.ReviewInsuranceListener,
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
        UpdateHealthPlanResponderFragment.OnHealthPlanUpdatedListener, HealthPlanFragment.OnHealthPlanListener,
        GetEngagementCostResponderFragment.OnGetEngagementCostListener,
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener, CustomAlertDialogFragment.CustomAlertDialogListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener,
        CheckAIChatStatusResponderFragment.CheckAIChatStatusListener {
    /**
     * Tag used by onHealthPlanInfoClicked to find and replace an earlier card-image responder, so
     * only one of them is attached at a time.
     */
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    private static final String INSURANCE_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String ENGAGEMENT_ERROR_DIALOG_TAG = "EngagementErrorDialog";
    private static final String ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG = "EngagementInvalidDispositionDialog";
    private static final String VERIFY_CANCEL_TAG = "verifyCancelTag";
    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";
    /**
     * Values compared with the `which` argument in the activity's own onPositiveClick; either
     * value finishes the activity.
     */
    private static final int ENGAGEMENT_EXPIRED_DIALOG = 0;
    private static final int ENGAGEMENT_INVALID_DISPOSITION_DIALOG = 1;
    /**
     * Request code for the cost-check screen. It is an Integer so that
     * CHECK_COST_STATUS.equals(activityResult) works while activityResult is null, where unboxing
     * a null would throw.
     */
    private static final Integer CHECK_COST_STATUS = 100;
    /**
     * Request code for the suppressed-charge info screen; its OK result leads to
     * showPaymentOrStartEngagement in onPostResume.
     */
    private static final Integer SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST = 1011;

    /**
     * Builds the launch intent without a speed pass, so onCreate reads speedPass as null. The
     * appointment extra is only put when non-null, and a missing extra reads back as null.
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo, final ProviderInfo providerInfo,
                                    final Appointment appointment, boolean matchMakerFlow, OnDemandSpecialty onDemandSpecialty) {
        final Intent intent = new Intent(context, ReviewInsuranceActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        if (appointment != null) {
            intent.putExtra(APPOINTMENT, appointment);
        }
        intent.putExtra(MATCH_MAKER_FLOW, matchMakerFlow);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        return intent;
    }

    /**
     * Same as the other makeIntent, but it also carries the SpeedPass that startWaitingRoom
     * consults for non-chat visits.
     */
    public static Intent makeIntent(Context context, SpeedPass speedPass, EngagementInfo engagementInfo, ProviderInfo providerInfo, Appointment appointment,
                                    boolean matchMakerFlow, OnDemandSpecialty onDemandSpecialty) {
        final Intent intent = new Intent(context, ReviewInsuranceActivity.class);
        intent.putExtra(SPEED_PASS, speedPass);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        if (appointment != null) {
            intent.putExtra(APPOINTMENT, appointment);
        }
        intent.putExtra(MATCH_MAKER_FLOW, matchMakerFlow);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        return intent;
    }

    private Appointment appointment;
    private ProviderInfo providerInfo;
    private EngagementInfo engagementInfo;
    private boolean matchMakerFlow;
    private SpeedPass speedPass;
    /**
     * Request code of the last RESULT_OK result, kept until onPostResume handles it and resets it
     * to null.
     */
    private Integer activityResult;
    /**
     * Data intent that goes with activityResult; onPostResume reads ENGAGEMENT_INFO from it and
     * then clears it.
     */
    private Intent activityResultData;
    private OnDemandSpecialty onDemandSpecialty;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(false);

        final MemberAppData memberAppData = MemberAppData.getInstance();

        // Without a device token or account key, login is requested and onCreate returns before
        // the extras are read, so every field stays null.
        if ((memberAppData.getDeviceToken() == null) || (memberAppData.getAccountKey() == null)) {
            requestLogin(false);
            return;
        }

        final Intent i = getIntent();
        engagementInfo = i.getParcelableExtra(ENGAGEMENT_INFO);
        providerInfo = i.getParcelableExtra(PROVIDER_INFO);
        appointment = i.getParcelableExtra(APPOINTMENT);
        matchMakerFlow = i.getBooleanExtra(MATCH_MAKER_FLOW, false);
        speedPass = i.getParcelableExtra(SPEED_PASS);
        onDemandSpecialty = i.getParcelableExtra(ONDEMAND_SPECIALTY);

        //determine whether the health plan info should be included
        //based on the health plan setting and Accept Insurance setting
        if (memberAppData.getInstallationConfiguration().isShowHealthPlanInfo() && engagementInfo.isAcceptInsuranceEnabled()) {
            // An HP member in the matchmaker flow skips the review screen. A matchmaker
            // conversation fetches its cost through the responder. Otherwise engagementInfo itself
            // is passed as the cost info, which compiles only because EngagementInfo is an
            // EngagementCostInfo, so its own cost fields are routed.
            if (matchMakerFlow && memberAppData.getMemberInfo().isHP()) {
                //Matchmaker flow: skip the edit insurance screen
                if (engagementInfo.isMatchmakerConversation()) {
                    this.getEngagementCost();
                } else {
                    this.onGetEngagementCost(engagementInfo);
                }
            } else {
                // Only on a fresh create: after recreation the fragment manager restores the
                // review fragment, and adding it again would stack a second copy.
                if (savedInstanceState == null) {
                    // Display the edit insurance screen.
                    final FragmentManager fragmentManager = getSupportFragmentManager();
                    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    final Subscription subscription;
                    final boolean isDependent;
                    final Member member = MemberAppData.getInstance().getMemberInfo();
                    // A visit for a dependent reviews the dependent's subscription and flags
                    // isDependent; otherwise the signed-in member's subscription is used.
                    if (engagementInfo.getDependent() != null) {
                        subscription = engagementInfo.getDependent().getSubscription();
                        isDependent = true;
                    } else {
                        subscription = member.getSubscription();
                        isDependent = false;
                    }
                    // The review fragment fills android.R.id.content, since this activity sets no
                    // layout of its own.
                    fragmentTransaction.add(android.R.id.content,
                            ReviewInsuranceFragment.newInstance(subscription, isDependent, matchMakerFlow,
                                    new Modality(engagementInfo.getModality())));
                    fragmentTransaction.commit();
                }
            }
        } else {
            // Start the engagement here, since we skipped the edit insurance screen
            this.onGetEngagementCost(engagementInfo);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.d(LOG_TAG, "onPostResume called");
        // For the cost-check result, an inaccurate primary or dependent subscriber error shows the
        // eligibility dialog first. A suppressed charge opens the info screen. Anything else goes
        // to payment or starts the visit.
        if (CHECK_COST_STATUS.equals(activityResult)) {
            LogUtil.d(LOG_TAG, "handling check eligibility result");
            // The cost-check screen is expected to return the updated EngagementInfo under the
            // same extra key used to launch this activity.
            EngagementInfo engagementInfo = activityResultData.getParcelableExtra(ENGAGEMENT_INFO);
            if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())
                    || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())) {
                this.showEligibilityDataErrorDialog(engagementInfo);
            } else if (engagementInfo.getChargeSuppressed()) {
                this.showHealthPlanSuppressedChargedInfo(engagementInfo);
            } else {
                showPaymentOrStartEngagement(engagementInfo);
            }
        } else if (SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST.equals(activityResult)) {
            // The suppressed-charge screen only acknowledges the charge, so its OK result
            // continues straight to payment or start.
            LogUtil.d(LOG_TAG, "handling the suppress charge on health plan result");
            EngagementInfo engagementInfo = activityResultData.getParcelableExtra(ENGAGEMENT_INFO);
            showPaymentOrStartEngagement(engagementInfo);
        }
        // Cleared so that a later resume does not replay the same result.
        activityResult = null;
        activityResultData = null;
    }

    private void showEligibilityDataErrorDialog(EngagementInfo engagementInfo) {
        final String phoneNumber =
                MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
        String message;
        // A dependent id selects the dependent wording. Both messages embed the CSR phone number
        // read from the installation configuration.
        if (engagementInfo.getDependentId() != null) {
            message = getString(R.string.edi_error_dependent_eligibility_info, phoneNumber);
        } else {
            message = getString(R.string.edi_error_eligibility_info, phoneNumber);
        }
        // The string resource holds HTML; converting it and taking toString leaves plain text for
        // the dialog.
        message = Utils.fromHtml(message).toString();
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        // Confirm info is the positive button and Skip is the negative one. The false flag is
        // passed through to the dialog builder.
        builderParams.buildTwoButtonDialog(message,
                R.string.misc_confirm_info, R.string.misc_skip, false);
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG,
                builderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int which) {

                    }

                    @Override
                    public void onNegativeClick(int which) {
                        // Skip ignores the eligibility error and continues with the current
                        // engagement info.
                        showPaymentOrStartEngagement(engagementInfo);
                    }
                });
    }

    /**
     * Extra keys shared by both makeIntent methods, onCreate, onPostResume,
     * onGetEngagementCostError and onStartVidyoEngagementError.
     */
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String SPEED_PASS = "speedPass";
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";

    private static final String APPOINTMENT = "appointment";

    private static final String PROVIDER_INFO = "providerInfo";

    /**
     * Starts the cost lookup for the current engagementInfo field. The responder answers through
     * onGetEngagementCost or onGetEngagementCostError.
     */
    private void getEngagementCost() {
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(GetEngagementCostResponderFragment.newInstance(engagementInfo),
                "GetEngagementCostResponderFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result is only stored here and handled in onPostResume, which acts only on
        // CHECK_COST_STATUS and SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST.
        if (resultCode == RESULT_OK) {
            LogUtil.d(LOG_TAG, "on activity result called");
            activityResult = requestCode;
            activityResultData = data;
        } else if (CHECK_COST_STATUS.equals(requestCode)) {
            // Cancelling the cost check abandons the visit and closes this screen. A cancelled
            // suppressed-charge screen (request 1011) does nothing, leaving the user here.
            if (resultCode == RESULT_CANCELED) {
                this.finish();
            }
        }
    }

    @Override
    public void onHealthPlanCardImageRetrieved(final String healthPlanImageUrl) {
        LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");
        final Intent intent = HealthPlanCardImageActivity.makeIntent(this, healthPlanImageUrl);
        startActivity(intent);
    }

    @Override
    public void onHealthPlanInfoClicked(final String healthPlanImageUrl) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The old responder is removed and the new one added in the same transaction, so they
        // share the tag without clashing.
        final Fragment responder = fragmentManager.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (responder != null) {
            fragmentTransaction.remove(responder);
        }
        fragmentTransaction.add(HealthPlanCardImageResponderFragment.newInstance(healthPlanImageUrl),
                HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        fragmentTransaction.commit();
    }

    /**
     * An unchanged health plan goes straight to the cost lookup, the same as a successful update.
     */
    @Override
    public void onHealthPlanNotModified() {
        getEngagementCost();
    }

    @Override
    public void onHealthPlanUpdated(final Subscription subscription) {
        getEngagementCost();
    }

    @Override
    public void onHealthPlanUpdatedError(final Subscription subscription, final RestClientEnrollmentError error) {
        LogUtil.d(LOG_TAG, "onHealthPlanUpdatedError Called");
        // Only two error reasons show anything. Any other reason leaves the review screen as it
        // is, with no message.
        final RestClientErrorReason olcError = error.getOlcError();

        // A plan that the EDI feed controls cannot be edited here, so its dedicated explanation
        // screen is opened instead.
        if (olcError == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            final Intent intent = new Intent(this, EDIHealthPlanFeedControlledActivity.class);
            startActivity(intent);
        } else if (olcError == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            // Insurance error.
            final String message;
            // TextUtils.isEmpty covers both null and "", so either falls back to the generic
            // update error text.
            if (!TextUtils.isEmpty(error.getMessage())) {
                message = error.getMessage();
            } else {
                message = getString(R.string.health_plan_update_error);
            }
            CustomAlertDialogFragment.showSimpleDialog(this, INSURANCE_ERROR_DIALOG_TAG, message);
        }

    }

    @Override
    public void onHealthPlanUpdatedPerformEligibilityCheck(final Subscription subscription,
                                                           final EligibilityRequest eligibilityRequest) {
        // A request for an eligibility check is answered with the generic update error dialog; the
        // subscription and request are not used.
        CustomAlertDialogFragment.showSimpleDialog(this, INSURANCE_ERROR_DIALOG_TAG, R.string.health_plan_update_error);
    }

    @Override
    public void onPositiveClick(final int which) {
        // Handles dialogs shown with this activity as listener. Other dialogs use their own
        // anonymous listeners and do not reach here.
        if (which == ENGAGEMENT_EXPIRED_DIALOG || which == ENGAGEMENT_INVALID_DISPOSITION_DIALOG) {
            finish();
        }
    }

    @Override
    public void onNegativeClick(final int which) {
    }

    @Override
    public void onReviewInsuranceContinue(final Subscription subscription, final Modality modality) {
        // Called by the review fragment when the user continues.
        final MemberAppData memberAppData = MemberAppData.getInstance();
        // HP members go straight to the cost lookup without updating the health plan
        if (memberAppData.getMemberInfo().isHP()) {
            getEngagementCost();
        } else {
            // Start the update health plan fragment.
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Non-HP members first save the reviewed subscription, with the dependent possibly
            // null. The responder reports back through onHealthPlanUpdated,
            // onHealthPlanNotModified or one of the error callbacks.
            fragmentTransaction.add(UpdateHealthPlanResponderFragment.newInstance(subscription, engagementInfo.getDependent(), true),
                    "UpdateHealthPlanResponder");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onGetEngagementCost(final EngagementCostInfo engagementCostInfo) {
        // The cost is stored on engagementInfo before branching, so every later screen receives it
        // through that object.
        engagementInfo.setEngagementCostInfo(engagementCostInfo);
        // The checks run in a fixed order: FAILED, PROCESSING, eligibility error, practice
        // unavailable, then continue. A null status skips the first two. For example, status
        // "PROCESSING" with an eligibility error still goes to the cost check and not to the
        // dialog.
        if (engagementCostInfo.getCostCalculationStatus() != null &&
                engagementCostInfo.getCostCalculationStatus().equals("FAILED")) {
            String phoneNumber =
                    MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG,
                    getString(R.string.retrieving_costs_error, phoneNumber));
        } else if (engagementCostInfo.getCostCalculationStatus() != null &&
                engagementCostInfo.getCostCalculationStatus().equals("PROCESSING")) {
            //Check billing status
            Intent intent = CostCheckBeforeEngagementActivity.makeIntent(this, engagementInfo);
            // The cost-check screen's result comes back through onActivityResult and is finished
            // in onPostResume.
            startActivityForResult(intent, CHECK_COST_STATUS);
        } else if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())
                || EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())) {
            showEligibilityDataErrorDialog(engagementInfo);
        } else if (engagementCostInfo.isPracticeNotAvailable()) {
            //the selected practice is no longer available;  the user must select again
            LogUtil.w(LOG_TAG, "Selected practice is no longer available.  Returning to practices list, refreshed");
            // The practice is gone, so OK reopens the practice list with CLEAR_TOP, dropping the
            // screens above it, and closes this one.
            CustomAlertDialogFragment.showSimpleDialog(this, "practiceNotAvailable", R.string.edi_practice_not_available,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(int which) {
                            final Intent intent = ShowPracticeProvidersActivity.makeIntent(ReviewInsuranceActivity.this, null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick(int which) {
                        }
                    });
        } else {
            showPaymentOrStartEngagement(engagementInfo);
        }
    }

    private void showHealthPlanSuppressedChargedInfo(EngagementInfo engagementInfo) {
        // Logs the encrypted engagement id, not the raw one, next to the suppressed-charge flag.
        LogUtil.i(LOG_TAG, "Engagement id: " + engagementInfo.getEngagementId().getEncryptedId() + " has Suppressed Charge enabled : " + engagementInfo.getChargeSuppressed());
        // Started for a result so that the user's acknowledgement re-enters the flow in
        // onPostResume.
        startActivityForResult(HealthPlanSupressChargeInfoActivity.makeIntent(this, engagementInfo), SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST);
    }

    private void showPaymentOrStartEngagement(EngagementInfo engagementInfo) {
        LogUtil.i(LOG_TAG, "Engagement id: " + engagementInfo.getEngagementId().getEncryptedId() + " has Deferred billing enabled : " + engagementInfo.getEnabledDeferredBilling());
        // The visit starts directly only when all three hold: zero cost, no residency check and no
        // deferred billing. For example, a zero-cost visit with deferred billing enabled still
        // goes to the payment screen.
        if (engagementInfo.isZeroCostEngagement() && !engagementInfo.isResidencyCheckRequired() && !engagementInfo.getEnabledDeferredBilling()) {
            // if provider is not selected, start matchmaker instead of the usual EDI steps
            if (engagementInfo.getProvider() == null && onDemandSpecialty != null) {
                startMatchmaker(engagementInfo);
            } else {
                // A zero-cost visit with a provider (or without an on-demand specialty) starts the
                // engagement here. The second argument true is passed through to the responder.
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(StartVidyoEngagementResponderFragment.newInstance(engagementInfo, true),
                        "StartVidyoEngagementResponderFragment");
                // Uses commitAllowingStateLoss because this can run from dialog callbacks or right
                // after a result, when a plain commit could throw if the state is already saved.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            // Hidden before launching the payment screen and finishing, so this screen does not
            // show through the transition.
            setVisible(false);
            final Intent intent = PaymentInfoActivity.makeIntent(this, engagementInfo, providerInfo, appointment, matchMakerFlow, onDemandSpecialty);
            startActivity(intent);
            finish();
        }
    }

    private void startMatchmaker(EngagementInfo engagementInfo) {
        // CLEAR_TOP removes any screens above an existing matchmaker instance, and this screen
        // finishes so that back does not return here.
        Intent intent = MatchmakerActivity.makeIntent(this, engagementInfo, onDemandSpecialty);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void fetchAIChatStatus(String statusUrl, String chatAIUrl) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The responder calls onStatusSuccess or onStatusFailure. Both end in startWaitingRoom, so
        // the waiting room opens either way.
        fragmentTransaction.add(CheckAIChatStatusResponderFragment.newInstance(statusUrl, chatAIUrl),
                "CheckAIChatStatusResponderFragmentTag");
        fragmentTransaction.commit();
    }

    private void startWaitingRoom(String chatAIUrl) {
        // chat visits never use speed pass
        boolean speedPassDisabled = !Modality.isChatModality(engagementInfo.getModality());
        // For a non-chat visit the flag starts as true and is lowered only by an eligible speed
        // pass. For example, non-chat with an eligible pass gives false, and non-chat with no pass
        // stays true.
        if (speedPassDisabled && speedPass != null) {
            speedPassDisabled = !speedPass.getSpeedPassEligible();
        }
        // chatAIUrl may be null when no status check ran or the check failed.
        final Intent intent = Utils.getWaitingRoomIntent(this, engagementInfo, providerInfo, speedPassDisabled, chatAIUrl);
        startActivity(intent);
        finish();
    }

    @Override
    public void onGetEngagementCostError(final RestClientErrorReason restClientErrorReason) {
        // Only PROVIDER_OFFLINE is acted on, sending the user to the visit-ended screen with the
        // current engagement. Other cost errors show nothing here.
        if (restClientErrorReason == RestClientErrorReason.PROVIDER_OFFLINE) {
            final Intent intent = new Intent(this, VisitEndedActivity.class);
            intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onStartVidyoEngagement(final EngagementInfo engagementInfo, final EngagementStartedData data) {
        final EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        // Tracking is skipped when no tracker collection exists or the engagement is null. The
        // rest still uses `data` unconditionally.
        if (trackerCollection != null && engagementInfo != null) {
            trackerCollection.trackVisit(engagementInfo, data);
        }
        final String chatAIUrl = data.getChatAIUrl();
        String chatAIStatusUrl = data.getChatAIStatusUrl();
        // A non-empty status URL means the AI chat must be checked before the waiting room.
        // Without one, the waiting room opens at once with whatever chat URL was returned.
        if (!TextUtils.isEmpty(chatAIStatusUrl)) {
            fetchAIChatStatus(chatAIStatusUrl, chatAIUrl);
        } else {
            startWaitingRoom(chatAIUrl);
        }
    }

    @Override
    public void onStartVidyoEngagementError(final EngagementInfo engagementInfo, @NonNull final RestClientErrorReason restClientErrorReason) {
        // Three outcomes: invalid disposition shows a phone number, a set of provider-availability
        // reasons names the provider, and anything else shows a generic network error with the app
        // name.
        if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(restClientErrorReason)) {
            // Get the practice phone number.
            final Intent i = getIntent();
            // Read again from the launch intent rather than the field; this is the same
            // appointment extra that onCreate stored.
            final Appointment a = i.getParcelableExtra(APPOINTMENT);
            final String phoneNumber;
            // The practice's own phone is preferred when the appointment has a non-blank one;
            // otherwise the CSR number from configuration is shown.
            if (a != null && !Utils.isBlank(a.getPracticePhoneNumber())) {
                phoneNumber = a.getPracticePhoneNumber();
            } else {
                // Get the CSR phone number.
                final MemberAppData memberAppData = MemberAppData.getInstance();
                phoneNumber = memberAppData.getInstallationConfiguration().getCsrPhoneNumber();
            }
            // Show error dialog.
            final String message = getString(R.string.appointment_error_invalid, phoneNumber);
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG, Utils.fromHtml(message).toString());
        } else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(restClientErrorReason)
                || RestClientErrorReason.PROVIDER_BUSY.equals(restClientErrorReason)
                || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(restClientErrorReason)
                || RestClientErrorReason.PROVIDER_OFFLINE.equals(restClientErrorReason)
                || RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(restClientErrorReason)
                || RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(restClientErrorReason)) {

            // Uses the provider on the engagement passed to this callback to build "first last"
            // for the message.
            final Provider provider = engagementInfo.getProvider();
            final String providerName = provider.getFirstName() + " " + provider.getLastName();
            final String message = getString(R.string.provider_not_available, providerName);
            CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
            // A single OK button whose listener below does nothing, so the user stays on this
            // screen after dismissing it.
            builderParams.buildOneButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_ok, false);

            CustomAlertDialogFragment.showDialog(this, "provider_not_available",
                    builderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(int which) {

                        }

                        @Override
                        public void onNegativeClick(int which) {

                        }
                    });
        } else
            CustomAlertDialogFragment.showSimpleDialog(
                    this,
                    ENGAGEMENT_ERROR_DIALOG_TAG,
                    Utils.formatMessage(this, getString(R.string.error_network_other), getResources().getString(R.string.app_name))
            );
    }

    @Override
    public void onAccountInfoRetrieved(Member info) {
        LogUtil.d(LOG_TAG, "account info retrieved");
        // Opens the consumer home with CLEAR_TOP and finishes, ending this flow once account info
        // arrives.
        Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStatusSuccess(String chatAIUrl) {
        // The verified chat URL is handed to the waiting room.
        startWaitingRoom(chatAIUrl);
    }

    @Override
    public void onStatusFailure() {
        // A failed status check still opens the waiting room, just without a chat URL.
        startWaitingRoom(null);
    }

}
