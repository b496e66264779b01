/*
 * Runs the speed pass screen, which offers to start a new visit by copying a previous engagement's
 * information. onCreate reads the speed pass, provider or on-demand specialty and practice from
 * the intent. It shows a welcome step, then the copy step, where the member can continue or
 * decline. Continuing creates the engagement through a headless responder fragment, checking Wi-Fi
 * first for video. onSpeedPassEngagementCreated then routes by cost status and eligibility error
 * to a cost check, an eligibility dialog, a health-plan notice, payment, the matchmaker or a video
 * engagement start. Child activity results are saved in onActivityResult and acted on in
 * onPostResume, and a started engagement ends in the waiting room, sometimes after an AI chat
 * status check.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberLegalEntityActivity;
import com.taldavo.android.member.activity.engagement.CostCheckBeforeEngagementActivity;
import com.taldavo.android.member.activity.engagement.HealthPlanSupressChargeInfoActivity;
import com.taldavo.android.member.activity.engagement.MatchmakerActivity;
import com.taldavo.android.member.activity.engagement.PaymentInfoActivity;
import com.taldavo.android.member.activity.engagement.ReviewInsuranceActivity;
import com.taldavo.android.member.activity.engagement.VisitEndedActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.billing.EligibilityExceptionType;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.CreateSpeedPassEngagementResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Initiates a speed pass visit and shows payment info or goes straight to engagement.
 * For video visits, may ask about the Wi-Fi connection before creating the engagement.
 */
public class SpeedPassActivity extends BaseApplicationFragmentActivity implements CreateSpeedPassEngagementResponderFragment.OnCreateSpeedPassEngagementListener,
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener,
        CheckAIChatStatusResponderFragment.CheckAIChatStatusListener {

    /**
     * Intent extra keys written by makeIntent and read back in onCreate.
     */
    protected static final String DUAL_PANE = "dualPane";
    protected static final String PROVIDER = "provider";
    protected static final String PROVIDER_INFO = "providerInfo";
    protected static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";
    /**
     * Public request and result codes for callers: RESULT_CODE_NOT_SPEED_PASS is what this screen
     * returns when the member declines by either dismiss button.
     */
    public static final int SPEED_PASS_CODE_START_VISIT = 1;
    /**
     * The result code set when the member declines the speed pass
     */
    public static final int RESULT_CODE_NOT_SPEED_PASS = 2;
    /**
     * The tag for the speed pass responder fragment
     */
    public static final String SPEED_PASS_RESPONDER_TAG = "SpeedPassResponderFragment";
    /**
     * The tag for the the {@link com.taldavo.android.member.fragment.CreateSpeedPassEngagementResponderFragment}
     */
    public static final String CREATE_SPEED_PASS_ENGAGEMENT_RESPONDER_TAG = "createSpeedPassEngagementResponderFragment";
    /**
     * Request codes for startActivityForResult. They are boxed Integers so onPostResume can
     * compare them with equals against activityResult, which is null when no result is pending;
     * equals(null) returns false rather than throwing.
     */
    private static final Integer CHECK_COST_STATUS = 1000;
    private static final Integer SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST = 1011;

    /**
     * Tags that identify each dialog shown through CustomAlertDialogFragment.
     */
    private static final String SHOW_DISCLAIMERS_DIALOG_TAG = "showDisclaimersDialog";
    private static final String ENGAGEMENT_ERROR_DIALOG_TAG = "EngagementErrorDialog";
    private static final String ENGAGEMENT_EXPIRED_DIALOG_TAG = "EngagementExpiredDialog";
    private static final String ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG = "EngagementInvalidDispositionDialog";
    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";

    private static final String SPEED_PASS = "speedPass";
    /**
     * ENGAGEMENT_INFO also names the extra that holds the updated EngagementInfo in results
     * returned by the cost check and health-plan activities.
     */
    protected static final String ENGAGEMENT_INFO = "engagementInfo";
    protected static final String DEPENDENT = "dependent";
    private static final String APPOINTMENT = "appointment";
    private static final String PRACTICE = "practice";

    /**
     * Holds the request code, not the result code, of the last child activity that returned
     * RESULT_OK, plus its data; both stay null until then and are cleared at the end of
     * onPostResume.
     */
    private Integer activityResult;
    private Intent activityResultData;

    /**
     * Read from the intent extra with a default of false.
     */
    boolean dualPane;
    private OnDemandSpecialty onDemandSpecialty;
    /**
     * Package-visible flow state; provider null with onDemandSpecialty non-null is what selects
     * the matchmaker flow in onCreate.
     */
    Provider provider;
    private ProviderInfo providerInfo;
    /**
     * Carried across configuration changes: restored from getLastCustomNonConfigurationInstance in
     * onCreate and handed back in onRetainCustomNonConfigurationInstance.
     */
    private EngagementBuilderResource engagementResource;
    private Dependent dependent;
    private Practice practice;

    private SpeedPass speedPass;
    /**
     * Encrypted id of the earlier engagement from the speed pass; it is passed to the create
     * responder, and when it is null onCreate never sets a layout.
     */
    String engagementId;
    /**
     * Starts as the speed pass's modality value and, when non-empty, is replaced in onCreate by a
     * localized phone, chat or video word used in the "you were here" copy.
     */
    private String modality;
    boolean wasVisitCancelled;
    boolean wasVisitWaived;
    /**
     * Engagement saved by onStartVidyoEngagement so startWaitingRoom can use it after the
     * asynchronous AI chat status check.
     */
    private EngagementInfo mEngagementInfo;
    /**
     * Passed to setVisitType on every EngagementInfo that passes through this activity.
     */
    private Appointment appointment = null;

    /**
     * Dependent's first name from the speed pass; it stays null when the speed pass has no
     * dependent, and the copy then falls back to the member's own wording.
     */
    String dependentName;
    boolean hasDependents;
    /**
     * True only when no provider was passed but a specialty was; it decides which create call,
     * legal consent step and post-payment path are used.
     */
    boolean matchmakerFlow;

    /**
     * Creates the engagement at once on Wi-Fi. Otherwise, if limited-bandwidth video is allowed,
     * it asks with a two-button dialog whose positive button creates the engagement. If not
     * allowed, a one-button "Wi-Fi required" dialog with no listener is shown and no engagement is
     * created.
     */
    private void checkNetworkBandwidthForVideoVisit() {
        final boolean allowLimitedBandwidthVideo = EngagementUtils.isAllowLimitedBandwidthVideo();

        // If not connected to WIFI, ask or show an error
        if (!Utils.isWifiConnected(this)) {
            if (allowLimitedBandwidthVideo) {
                final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                params.buildTwoButtonDialog(getString(R.string.provider_details_forceWifiVidyoConnectivity_description), R.string.provider_details_wifi_connect,
                        R.string.provider_details_wifi_try_later, true);
                params.setPositiveButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);
                params.setNegativeButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);

                CustomAlertDialogFragment.showDialog(this, "wants_wifi", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {

                    @Override
                    public void onPositiveClick(int requestCode) {
                        final FragmentManager fm = getSupportFragmentManager();
                        createSpeedPassEngagement();
                    }

                    @Override
                    public void onNegativeClick(int requestCode) {
                        // Declining leaves the member on the speed pass screen with nothing
                        // started.
                        return;
                    }
                });
            } else {
                final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                params.buildOneButtonDialog(R.string.provider_details_wifi_required, R.string.misc_ok, true);
                CustomAlertDialogFragment.showDialog(this, "needs_wifi", params, null);
            }
        } else {
            createSpeedPassEngagement();
        }
    }

    /**
     * Adds a UI-less responder fragment that creates the new engagement from engagementId; it
     * reports back through onSpeedPassEngagementCreated or onSpeedPassEngagementCreatedError
     * implemented below.
     */
    private void createSpeedPassEngagement() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Check for and kill old responder
        Fragment f = fm.findFragmentByTag(CREATE_SPEED_PASS_ENGAGEMENT_RESPONDER_TAG);
        // The removal and the add happen in the same transaction, so a repeated tap or a retry
        // leaves exactly one responder under this tag rather than two racing requests.
        if (f != null) {
            ft.remove(f);
        }

        // The matchmaker flow builds from the on-demand specialty and the provider flow from the
        // chosen provider; both pass the prior engagement id and the dependent, which is null when
        // the speed pass had none.
        if (matchmakerFlow) {
            LogUtil.d(LOG_TAG, "Create Speed pass engagement for match maker");
            f = CreateSpeedPassEngagementResponderFragment.newInstance(onDemandSpecialty, engagementId, dependent);
        } else {
            LogUtil.d(LOG_TAG, "Create Speed pass engagement for select provider");
            f = CreateSpeedPassEngagementResponderFragment.newInstance(provider, engagementId, dependent);
        }

        ft.add(f, CREATE_SPEED_PASS_ENGAGEMENT_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * Adds a responder that checks the AI chat status URL; its listener callbacks onStatusSuccess
     * and onStatusFailure both lead to the waiting room.
     */
    private void fetchAIChatStatus(String checkChatAIStatusUrl, String chatAIUrl) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = CheckAIChatStatusResponderFragment.newInstance(checkChatAIStatusUrl, chatAIUrl);
        ft.add(f, "CheckAIChatStatusResponderFragmentTag");
        ft.commit();
    }

    /**
     * Opens the legal entity screen for the matchmaker flow only; it dereferences both
     * onDemandSpecialty and practice, so both must have been supplied in the intent on this path.
     */
    private void getLegalText() {
        if (matchmakerFlow) {
            final String procedureId = onDemandSpecialty.getId().getEncryptedId();
            final String practiceId = practice.getId().getEncryptedId();
            startActivity(MemberLegalEntityActivity.makeIntent(getApplicationContext(), dependent, procedureId, practiceId));
        }
    }

    @Nullable
    private Identity getPracticeId() {
        // Null when no practice extra was supplied; showPaymentOrStartEngagement copies this onto
        // the engagement.
        return (practice != null) ? practice.getId() : null;
    }

    /**
     * Any of the parcelable arguments may be null; passing a null provider with a non-null
     * specialty makes onCreate choose the matchmaker flow.
     */
    public static Intent makeIntent(Context context, Boolean dualPane, SpeedPass speedPass, Provider provider, ProviderInfo providerInfo, OnDemandSpecialty onDemandSpecialty,
                                    Practice practice) {
        final Intent intent = new Intent(context, SpeedPassActivity.class);
        intent.putExtra(DUAL_PANE, dualPane);
        intent.putExtra(SPEED_PASS, speedPass);
        intent.putExtra(PROVIDER, provider);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        intent.putExtra(PRACTICE, practice);
        return intent;
    }

    /**
     * Shows the copy-information step. onCreate calls it directly when the member has no
     * dependents; otherwise the welcome step's continue button calls it. It rebinds the same
     * continue and dismiss buttons with new labels and handlers, replacing the welcome step's
     * listeners.
     */
    private void setSpeedPassCopyInformation() {
        MemberAppData memberAppData = MemberAppData.getInstance();

        final TextView yourWereHereTextView = (TextView) findViewById(R.id.speed_pass_you_were_here);
        yourWereHereTextView.setVisibility(View.VISIBLE);

        // With dependents, the welcome text was already hidden by the first step's continue
        // handler, so the member's first-name greeting is shown only here when there are no
        // dependents.
        if (!hasDependents) {
            final TextView welcomeBackTextView = (TextView) findViewById(R.id.speed_pass_welcome_back);
            String welcomeBack = String.format(Utils.getSupportedLocale(this), getString(R.string.welcome_back_member_text), memberAppData.getMemberInfo().getFirstName());
            welcomeBackTextView.setText(welcomeBack);
            welcomeBackTextView.setVisibility(View.VISIBLE);
        }

        final String you_were_here_text = Utils.formatString(this, getString(R.string.you_were_here_text), modality);
        // The dependent wording needs both flags: hasDependents true but dependentName null still
        // yields the member's own "you were here" text.
        String yourWereHereText = (hasDependents && dependentName != null)
                ? Utils.formatString(this, getString(R.string.you_were_here_dependent_text), dependentName, modality)
                : you_were_here_text;
        yourWereHereTextView.setText(yourWereHereText);

        // The privacy consent row appears only in the matchmaker flow, matching
        // validateAndContinue, which requires the checkbox there.
        if (matchmakerFlow) {
            final LinearLayout legalEntitylayout = (LinearLayout) findViewById(R.id.speed_pass_legal_entity);
            final CheckBox legalEntityCheckbox = (CheckBox) findViewById(R.id.legal_entity_checkbox);
            final TextView legalEntityTextView = (TextView) findViewById(R.id.legal_entity_checkbox_text);
            final ImageView legalEntityImageView = (ImageView) findViewById(R.id.legal_entity_image);
            legalEntitylayout.setVisibility(View.VISIBLE);

            final String title = getString(R.string.legal_entity_nopps_title);
            final String text = getString(R.string.your_visit_privacy_policies, title);
            legalEntityTextView.setText(text);
            // The checkbox gets the same text as its label so screen readers announce what is
            // being agreed to.
            legalEntityCheckbox.setContentDescription(text);

            // The info icon records the click and then opens the legal entity screen.
            legalEntityImageView.setOnClickListener(v -> {
                MemberAppData memberAppData1 = MemberAppData.getInstance();
                memberAppData1.getEventTrackerCollection().trackInfoButtonClick("Privacy Policy");
                getLegalText();
            });
        }

        final Button continueSpeedPassButton = (Button) findViewById(R.id.continue_speed_pass_button);
        continueSpeedPassButton.setText(getString(R.string.copy_info_text));

        continueSpeedPassButton.setOnClickListener(v -> {
            MemberAppData memberAppData1 = MemberAppData.getInstance();
            memberAppData1.getEventTrackerCollection().trackSpeedpass("Copy Information");

            // Nothing proceeds until consent passes; video visits then go through the Wi-Fi check,
            // while phone and chat create the engagement directly.
            if (validateAndContinue()) {
                if (Modality.isVideoModality(modality)) {
                    checkNetworkBandwidthForVideoVisit();
                } else {
                    createSpeedPassEngagement();
                }
            }
        });

        final Button dismissSpeedPassButton = (Button) findViewById(R.id.dismiss_speed_pass_button);
        dismissSpeedPassButton.setText(getString(R.string.no_thanks_text));
        // Declining returns RESULT_CODE_NOT_SPEED_PASS to the caller and closes the screen.
        dismissSpeedPassButton.setOnClickListener(v -> {
            MemberAppData memberAppData12 = MemberAppData.getInstance();
            memberAppData12.getEventTrackerCollection().trackSpeedpass("No Thanks");
            SpeedPassActivity.this.setResult(RESULT_CODE_NOT_SPEED_PASS);
            finish();
        });
    }

    /**
     * Asks the member to confirm eligibility data, with the support number in the text and a
     * dependent-specific wording when the engagement has a dependent id. Confirm leads to
     * insurance review, which finishes this screen, while Skip carries on to payment or engagement
     * start.
     */
    private void showEligibilityDataErrorDialog(EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);

        String csrNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();

        String message;
        // if the engagement is for a dependent, let the member know
        if (engagementInfo.getDependentId() != null) {
            message = getString(R.string.edi_error_dependent_eligibility_info, csrNumber);
        } else {
            message = getString(R.string.edi_error_eligibility_info, csrNumber);
        }

        // pop up a dialog asking the member to confirm their eligibility info
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_confirm_info, R.string.misc_skip, false);
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onNegativeClick(int requestCode) {
                // let the member move along
                showPaymentOrStartEngagement(engagementInfo);
            }

            @Override
            public void onPositiveClick(int requestCode) {
                // let the member review their insurance info
                startReviewInsuranceActivity(engagementInfo);
            }
        });
    }

    /**
     * Shows the health-plan suppressed-charge notice for a result; a RESULT_OK comes back through
     * onActivityResult and onPostResume, which then calls showPaymentOrStartEngagement with the
     * returned engagement.
     */
    private void showHealthPlanSuppressedChargedInfo(EngagementInfo engagementInfo) {
        Log.i(LOG_TAG, "Engagement id: " + engagementInfo.getEngagementId().getEncryptedId() + " has Suppressed Charge enabled : " + engagementInfo.getChargeSuppressed());
        engagementInfo.setVisitType(appointment);
        startActivityForResult(HealthPlanSupressChargeInfoActivity.makeIntent(this, engagementInfo), SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST);
    }

    /**
     * Chooses the next step after costs are known. Payment is shown when the visit is not zero
     * cost, a residency check is required or deferred billing is on. Otherwise the matchmaker flow
     * goes to MatchmakerActivity and the provider flow starts the video engagement here. Example:
     * a zero-cost provider-flow visit with neither flag set reaches the
     * StartVidyoEngagementResponderFragment branch.
     */
    private void showPaymentOrStartEngagement(EngagementInfo engagementInfo) {
        Log.i(LOG_TAG, "Engagement id: " + engagementInfo.getEngagementId().getEncryptedId() + " has Deferred billing enabled : " + engagementInfo.getEnabledDeferredBilling());
        engagementInfo.setPracticeId(getPracticeId());
        engagementInfo.setVisitType(appointment);

        // If it's not a zero cost engagement, needs a residency check or has deferred billing
        if (!engagementInfo.isZeroCostEngagement() || engagementInfo.isResidencyCheckRequired() || engagementInfo.getEnabledDeferredBilling()) {
            // Show payment activity and finish this activity
            setVisible(false);
            // Payment takes over the rest of the visit, so this screen is finished right after
            // starting it.
            startActivity(PaymentInfoActivity.makeIntent(this, engagementInfo, providerInfo, appointment, matchmakerFlow, speedPass, onDemandSpecialty));
            finish();
        } else {
            // Otherwise start the matchmaker activity.
            if (matchmakerFlow) {
                final Intent intent = MatchmakerActivity.makeIntent(getApplicationContext(), engagementInfo, onDemandSpecialty, speedPass);
                // With CLEAR_TOP, an existing MatchmakerActivity in the task is brought forward
                // and the activities above it are removed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // and a fragment to create the engagement and connect to the video visit
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                final Fragment f = StartVidyoEngagementResponderFragment.newInstance(engagementInfo, true);
                ft.add(f, "StartVidyoEngagementResponderFragment");
                // This path can run from onPostResume and from dialog callbacks;
                // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                // after state has been saved, at the cost of losing the transaction if the
                // activity is then recreated.
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The on-demand flag sent to insurance review is derived from whether a specialty is present;
     * this screen then finishes.
     */
    private void startReviewInsuranceActivity(EngagementInfo engagementInfo) {
        engagementInfo.setVisitType(appointment);
        startActivity(ReviewInsuranceActivity.makeIntent(this, speedPass, engagementInfo, providerInfo, appointment, onDemandSpecialty != null, onDemandSpecialty));
        finish();
    }

    /**
     * Relies on mEngagementInfo having been set by onStartVidyoEngagement; chatAiUrl may be null,
     * as when the chat status check fails.
     */
    private void startWaitingRoom(String chatAiUrl) {
        // Go to the waiting room
        startActivity(Utils.getWaitingRoomIntent(this, mEngagementInfo, providerInfo, false, chatAiUrl));
        finish();
    }

    /**
     * Returns true in the provider flow whatever the checkbox state; in the matchmaker flow it
     * needs the checkbox ticked, otherwise it shows a privacy reminder and returns false.
     */
    private boolean validateAndContinue() {
        boolean retVal = false;
        final CheckBox legalEntityCheckbox = (CheckBox) findViewById(R.id.legal_entity_checkbox);

        if (!matchmakerFlow || legalEntityCheckbox.isChecked()) {
            retVal = true;
        } else {
            final String title = getString(R.string.legal_entity_nopps_title);
            final String message = getString(R.string.your_visit_privacy_policy_unchecked, title);
            CustomAlertDialogFragment.showSimpleDialog(this, "privacyDialog", message);
        }

        return retVal;
    }

    /**
     * Runs before the activity resumes, when committing fragments or showing dialogs can fail, so
     * successful results are only recorded here and handled in onPostResume. A second RESULT_OK
     * arriving first overwrites the first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Save the result into variables so that we can handle it in onPostResume
        if (resultCode == RESULT_OK) {
            LogUtil.d(LOG_TAG, "on activity result called");
            activityResult = requestCode;
            activityResultData = data;
        }
        // or handle it now if the result is not ok
        else {
            // if the cost check was cancelled, close this screen
            if (CHECK_COST_STATUS.equals(requestCode) && resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Reads the extras, derives matchmakerFlow and the display modality, and builds the UI only
     * when the speed pass gave an engagement id. With dependents it first shows a welcome step
     * whose continue leads to the copy step; without dependents it goes straight to the copy step.
     * With no engagement id it only logs, leaving no layout set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do some UI stuff
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final Intent intent = getIntent();
        dualPane = intent.getBooleanExtra(DUAL_PANE, false);
        provider = (Provider) intent.getParcelableExtra(PROVIDER);
        providerInfo = (ProviderInfo) intent.getParcelableExtra(PROVIDER_INFO);
        onDemandSpecialty = (OnDemandSpecialty) intent.getParcelableExtra(ONDEMAND_SPECIALTY);
        practice = (Practice) intent.getParcelableExtra(PRACTICE);
        speedPass = (SpeedPass) intent.getParcelableExtra(SPEED_PASS);

        // Example: provider null and specialty set gives true; both set, or both null, give false
        // and the provider flow.
        matchmakerFlow = ((provider == null) && (onDemandSpecialty != null));

        engagementResource = (EngagementBuilderResource) getLastCustomNonConfigurationInstance();
        if (speedPass != null) {
            // A non-null speed pass must carry an engagement id, since its encrypted id is read
            // without a check.
            engagementId = speedPass.getEngagementId().getEncryptedId();
            wasVisitCancelled = speedPass.getEngagementCancelled();
            wasVisitWaived = speedPass.getEngagementCostWaived();
            hasDependents = speedPass.getHasDependents();
            modality = speedPass.getModality();

            // An empty modality stays as is; phone and chat map to their own words and any other
            // non-empty value is shown as video.
            if (!TextUtils.isEmpty(modality)) {
                if (Modality.isPhoneModality(modality)) {
                    modality = getString(R.string.speed_pass_visit_modality_phone);
                } else if (Modality.isChatModality(modality)) {
                    modality = getString(R.string.speed_pass_visit_modality_chat);
                } else {
                    modality = getString(R.string.speed_pass_visit_modality_video);
                }
            }

            if (speedPass.getDependent() != null) {
                dependent = speedPass.getDependent();
                dependentName = speedPass.getDependent().getFirstName();
            }

        }

        if (engagementId != null) {
            setContentView(R.layout.speed_pass_fragment);
            setTitle(R.string.speed_pass_title);

            if (hasDependents) {
                String welcomeBack = getString(R.string.welcome_back_text);

                if (dependentName != null) {
                    welcomeBack = String.format(Utils.getSupportedLocale(this), getString(R.string.welcome_back_dependent_text), dependentName);
                }

                final TextView welcomeBackTextView = (TextView) findViewById(R.id.speed_pass_welcome_back);
                welcomeBackTextView.setText(welcomeBack);
                welcomeBackTextView.setVisibility(View.VISIBLE);
                
                final Button continueButton = (Button) findViewById(R.id.continue_speed_pass_button);
                final Button dismissButton = (Button) findViewById(R.id.dismiss_speed_pass_button);
                
                final TextView youWereHereView = findViewById(R.id.speed_pass_you_were_here);
                // The view's tag stores its last seen visibility. On each layout pass, a change
                // such as the copy step making this text visible updates the tag first, so the
                // focus event fires once per change, then asks accessibility services to move to
                // the new text.
                youWereHereView.setTag(youWereHereView.getVisibility());
                youWereHereView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int currentVisibility = youWereHereView.getVisibility();
                        if (((Integer) youWereHereView.getTag()) != currentVisibility) {
                            youWereHereView.setTag(youWereHereView.getVisibility());
                            youWereHereView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                });
                
                // Applies the high-contrast green background drawable to the continue button
                // through AccessibilityHelper.
                AccessibilityHelper.applyButtonBackground(this, continueButton, R.drawable.btn_green_hi_contrast);

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the dependent greeting before the copy step, which does not redraw
                        // a greeting when hasDependents is true.
                        welcomeBackTextView.setVisibility(View.GONE);
                        setSpeedPassCopyInformation();
                    }
                });

                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining at the welcome step returns the same result code as declining
                        // at the copy step.
                        SpeedPassActivity.this.setResult(RESULT_CODE_NOT_SPEED_PASS);
                        finish();
                        
                    }
                });
            } else {
                setSpeedPassCopyInformation();
            }
        } else {
            LogUtil.d(LOG_TAG, "Trying to check for speed pass eligibility on a null engagement");
        }
    }

    /**
     * Handles the result saved by onActivityResult now that fragments are resumed. After a cost
     * check, an eligibility data error comes first, then charge suppression, then payment or
     * start. After the suppressed-charge notice, it goes to payment or start. The data intent must
     * carry ENGAGEMENT_INFO.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.d(LOG_TAG, "onPostResume called");
        final FragmentManager fm = getSupportFragmentManager();

        // handle the result from the cost check activity and continue when the member is finished.
        if (CHECK_COST_STATUS.equals(activityResult)) {
            LogUtil.d(LOG_TAG, "handling check eligibility result");
            EngagementInfo info = activityResultData.getParcelableExtra(ENGAGEMENT_INFO);

            // Same two eligibility error codes as in onSpeedPassEngagementCreated, compared as the
            // enum names' strings against the engagement's error text.
            if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(info.getEligRequestError()) ||
                    EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(info.getEligRequestError())) {
                showEligibilityDataErrorDialog(info);
            } else if (info.getChargeSuppressed()) {
                showHealthPlanSuppressedChargedInfo(info);
            } else {
                showPaymentOrStartEngagement(info);
            }
        } else if (SUPPRESS_CHARGE_HEALTH_PLAN_REQUEST.equals(activityResult)) {
            LogUtil.d(LOG_TAG, "handling the suppress charge on health plan result");
            EngagementInfo engagementInfo = activityResultData.getParcelableExtra(ENGAGEMENT_INFO);
            showPaymentOrStartEngagement(engagementInfo);
        }

        // clear out the state
        activityResult = null;
        activityResultData = null;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands engagementResource to the framework so onCreate can read it back after a
        // configuration change.
        return engagementResource;
    }

    @Override
    public void onSpeedPassEngagementCreated(EngagementInfo engagementInfo) {
        engagementInfo.setProvider(provider);
        engagementInfo.setFirstAvailableFlow(matchmakerFlow);
        engagementInfo.setVisitType(appointment);

        // Cost calculation failed: Show Error Dialog and return
        if (engagementInfo.getCostCalculationStatus() != null && engagementInfo.getCostCalculationStatus().equals("FAILED")) {
            String csrNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG, getString(R.string.retrieving_costs_error, csrNumber),
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(int requestCode) {
                            SpeedPassActivity.this.finish();
                        }

                        @Override
                        public void onNegativeClick(int requestCode) {
                            // Dismissing the cost error without OK leaves the screen open so the
                            // member can stay or retry.
                            return;
                        }
                    });

        } else if (engagementInfo.getCostCalculationStatus() != null && engagementInfo.getCostCalculationStatus().equals("PROCESSING")) {
            // Start check cost status activity
            startActivityForResult(CostCheckBeforeEngagementActivity.makeIntent(this, engagementInfo), CHECK_COST_STATUS);
        }
        // if the eligibility info.isn't accurate for "dependent"/"primarySubscriber", pop up a dialog asking them to confirm their eligibility
        // info instead of sending them to the payment activity or starting the engagement immediately.
        else if (EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError()) ||
                EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(engagementInfo.getEligRequestError())) {
            showEligibilityDataErrorDialog(engagementInfo);
        } else {
            showPaymentOrStartEngagement(engagementInfo);
        }
    }

    @Override
    public void onSpeedPassEngagementCreatedError(EngagementInfo engagementInfo, RestClientErrorReason reason) {
        engagementInfo.setVisitType(appointment);

        if (reason == RestClientErrorReason.PROVIDER_OFFLINE) {
            Intent i = new Intent(this, VisitEndedActivity.class);
            i.putExtra(ENGAGEMENT_INFO, engagementInfo);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onStartVidyoEngagement(EngagementInfo engagementInfo, EngagementStartedData esd) {
        engagementInfo.setVisitType(appointment);
        mEngagementInfo = engagementInfo;

        // track
        final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        // Visit tracking is skipped when no tracker collection is available.
        if (eventTrackerCollection != null && engagementInfo != null) {
            eventTrackerCollection.trackVisit(engagementInfo, esd);
        }

        String chatAiUrl = esd.getChatAIUrl();
        String checkChatAIStatusUrl = esd.getChatAIStatusUrl();

        if (!TextUtils.isEmpty(checkChatAIStatusUrl)) {
            fetchAIChatStatus(checkChatAIStatusUrl, chatAiUrl);
        } else {
            startWaitingRoom(chatAiUrl);
        }
    }

    @Override
    public void onStartVidyoEngagementError(EngagementInfo engagementInfo, RestClientErrorReason reason) {
        engagementInfo.setVisitType(appointment);

        if (RestClientErrorReason.ENG_EXPIRED.equals(reason)) {
            // Show alert dialog
            final Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);
            final String engagementExpiredText;
            if (appointment != null && !Utils.isBlank(appointment.getPracticePhoneNumber())) {
                engagementExpiredText = getString(R.string.appointment_error_expired_call, appointment.getPracticePhoneNumber());
            } else {
                engagementExpiredText = getString(R.string.appointment_error_expired);
            }

            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_EXPIRED_DIALOG_TAG, Utils.fromHtml(engagementExpiredText).toString());
        } else if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(reason)) {
            // Show alert dialog
            final Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);
            final String phoneNumber;
            if (appointment != null && !Utils.isBlank(appointment.getPracticePhoneNumber())) {
                phoneNumber = appointment.getPracticePhoneNumber();
            } else {
                phoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            }

            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG,
                    Utils.fromHtml(getString(R.string.appointment_error_invalid, phoneNumber)).toString());
        } else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(reason) || RestClientErrorReason.PROVIDER_BUSY.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(reason) || RestClientErrorReason.PROVIDER_OFFLINE.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(reason) || RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(reason)) {
            // Needs the engagement info to carry a provider; the name is its first name, a space,
            // then its last name.
            Provider provider = engagementInfo.getProvider();
            String providerName = provider.getFirstName() + " " + provider.getLastName();
            String stringProviderAvailable = getString(R.string.provider_not_available, providerName);
            // No doctors available currently
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(Utils.fromHtml(stringProviderAvailable).toString(), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {

                // Both buttons only dismiss the dialog; the member stays on this screen.
                @Override
                public void onPositiveClick(int requestCode) {

                }

                @Override
                public void onNegativeClick(int requestCode) {

                }
            });

        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG,
                    Utils.formatMessage(this, getString(R.string.error_network_other), getResources().getString(R.string.app_name)));
        }
    }

    @Override
    public void onStatusFailure() {
        startWaitingRoom(null);
    }

    @Override
    public void onStatusSuccess(String chatAIUrl) {
        startWaitingRoom(chatAIUrl);
    }
}
