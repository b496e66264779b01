package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.MatchmakerCancelRequestResponderFragment;
import com.taldavo.android.member.fragment.MatchmakerCreateRequestResponderFragment;
import com.taldavo.android.member.fragment.MatchmakerPollingResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.lang.ref.WeakReference;

/**
 * An activity which uses a matchmaker responder fragment to acquire a ticket.  The system may also poll at various
 * intervals until it finds an available provider, provider search has been exhausted, or the request goes stale.  The
 * result of polling initiates the engagement itself, via a {@link StartVidyoEngagementResponderFragment}.
 */
public class MatchmakerActivity extends BaseApplicationFragmentActivity implements MatchmakerCreateRequestResponderFragment.OnMatchmakerCreateRequestListener,
        MatchmakerPollingResponderFragment.OnMatchmakerPollingListener, MatchmakerCancelRequestResponderFragment.OnMatchmakerCancelRequestListener,
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener, CheckAIChatStatusResponderFragment.CheckAIChatStatusListener {

    public static final String AVAILABLE_PROVIDER = "availableProvider";
    public static final String AVAILABLE_PROVIDER_INFO = "availableProviderInfo";
    public static final int MESSAGE_PROVIDER_AVAILABLE = 0;
    public static final String ENGAGEMENT = "engagement";
    public static final String INITIAL_TIME = "initialTime";
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    public static final String SPEED_PASS = "isSpeedPass";
    private static final String TASK_EXISTS_DIALOG = "taskExistsDialog";
    private static final String ENGAGEMENT_EXPIRED_DIALOG_TAG = "EngagementExpiredDialog";
    private static final String ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG = "EngagementInvalidDispositionDialog";
    private static final String ENGAGEMENT_ERROR_DIALOG_TAG = "EngagementErrorDialog";
    private static final String APPOINTMENT = "appointment";
    private static final String VERIFY_CANCEL_TAG = "verifyCancelTag";
    private static final String CREDIT_CARD_DECLINED_DIALOG_TAG = "CreditCardDeclinedDialog";
    private static final String LOG_TAG = MatchmakerActivity.class.getName();
    private ProviderInfo providerInfo = null;
    MatchmakerHandler mMatchMakerHandler;
    private long initialTime;
    private boolean isCurrentlySearching = false;
    private LinearLayout matchmakerSearchInProgress;
    private LinearLayout matchmakerSearchExhaustedLayout;
    private LinearLayout matchmakerSearchRequestGoneLayout;
    private Provider availableProvider;
    private ProviderInfo availableProviderInfo;
    private MatchmakerPollingResponderFragment matchmakerPollingResponderFragment = null;
    private EngagementBuilderResource engagementResource;
    private EngagementInfo engagementInfo;
    private static final String IS_CURRENTLY_SEARCHING = "isCurrentlySearching";
    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";

    //time is in milliseconds
    private static long matchMakerMaxDelay = 4000;
    private SpeedPass speedPass;
    private OnDemandSpecialty onDemandSpecialty;

    /**
     * Construct an intent to build this activity and set up its required state.
     *
     * @param context the context
     * @param engagementInfo the engagement info
     * @param onDemandSpecialty the on demand specialty
     * @return the intent
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo, final OnDemandSpecialty onDemandSpecialty) {
        Intent intent = new Intent(context, MatchmakerActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        return intent;
    }

    /**
     * Construct an intent to build this activity and set up its required state.
     *
     * @param context the context
     * @param engagementInfo the engagement info
     * @param onDemandSpecialty the on demand specialty
     * @param speedPass Speed Pass for the request
     * @return the intent
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo,
                                    final OnDemandSpecialty onDemandSpecialty, SpeedPass speedPass) {
        Intent intent = new Intent(context, MatchmakerActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        // Without this extra, speedPass is null and the waiting-room dialog is shown for non-chat
        // modalities.
        intent.putExtra(SPEED_PASS, speedPass);
        return intent;
    }

    /**
     * Ask the user to confirm, then cancel the pending request.
     */
    private void confirmAndCancel(final boolean finishActivity) {
        //Support a confirmation dialog here
        getFragmentTransaction(VERIFY_CANCEL_TAG);
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        builderParams.buildTwoButtonDialog(getString(R.string.matchmaker_search_cancel_verify), R.string.matchmaker_search_cancel_button, R.string.matchmaker_search_goback_button, true);

        CustomAlertDialogFragment.showDialog(this, VERIFY_CANCEL_TAG,
                builderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(final int which) {
                        // Only the positive button cancels. The negative button does nothing, so
                        // polling continues.
                        cancelSearching(finishActivity);
                    }

                    @Override
                    public void onNegativeClick(final int which) {
                    }
                });
    }

    /**
     * Fetch whether the AI Chat exists or not
     *
     * @param chatStatusUrl url to check with
     * @param chatAiUri     the chat uri from the engagement
     */
    private void fetchAIChatStatus(final String chatStatusUrl, final String chatAiUri) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CheckAIChatStatusResponderFragment fragment = CheckAIChatStatusResponderFragment.newInstance(chatStatusUrl, chatAiUri);
        // The status responder reports back through onStatusSuccess or onStatusFailure.
        fragmentTransaction.add(fragment, "CheckAIChatStatusResponderFragmentTag");
        fragmentTransaction.commit();
    }

    /**
     * Gets a {@link FragmentTransaction}.  If the fragment can be found for the tag, then remove it from the transaction.
     *
     * @param fragmentTag The tag for the fragment for which to search.
     * @return a {@link FragmentTransaction}
     */
    private FragmentTransaction getFragmentTransaction(String fragmentTag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The returned transaction is not committed here. The caller must commit it for the
        // removal and back-stack entry to take effect.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.addToBackStack(null);
        return transaction;
    }

    /**
     * Calculate how much time remains before we must give up waiting and alert the user.
     *
     * @return the remaining time
     */
    private long getRemainingTime() {
        // Uses the same uptime clock that Handler delays run on, so the result can be passed
        // straight to sendEmptyMessageDelayed. For example, a search started at uptime 10,000 and
        // checked at 11,500 has 1,500 elapsed and 2,500 remaining. Once more than
        // matchMakerMaxDelay has passed, the value is clamped to 0 and the message is delivered at
        // once.
        long elapsed = SystemClock.uptimeMillis() - initialTime;
        long remaining = matchMakerMaxDelay - elapsed;
        return remaining >= 0 ? remaining : 0;
    }

    /**
     * Stop timers and tasks keeping the search in progress.
     */
    private void killPollingTimer() {
        // Clearing the flag happens even when no polling fragment exists. This is what makes later
        // provider callbacks and back presses stop treating the search as active.
        isCurrentlySearching = false;

        if (matchmakerPollingResponderFragment != null) {
            matchmakerPollingResponderFragment.killPollingTimer();
        }
    }

    /**
     * Called by the {@link MatchmakerHandler} when polling has completed normally, by locating a provider perhaps, and our
     * timer has run out.
     */
    private void showAvailableProvider() {
        // Uses the stored provider fields because the Handler message carries no data.
        matchmakerSearchProviderFound(availableProvider, availableProviderInfo);
    }

    /**
     * Start looking for a provider.
     */
    private void startPolling() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final String fragmentTag = "matchmakerPollingResponder";
        Fragment matchmakerPollingResponderFragment = manager.findFragmentByTag(fragmentTag);

        // Replacing any earlier responder means only the fragment held in the field is polling,
        // and that field is what killPollingTimer stops.
        if (matchmakerPollingResponderFragment != null) {
            //Remove the existing polling responder fragment
            transaction.remove(matchmakerPollingResponderFragment);
        }

        // The field is kept so that killPollingTimer can stop this exact instance.
        this.matchmakerPollingResponderFragment = MatchmakerPollingResponderFragment.newInstance(engagementInfo.getDependent(), onDemandSpecialty);
        transaction.add(this.matchmakerPollingResponderFragment, fragmentTag);
        transaction.commit();
    }

    /**
     * Initiate the search for a provider, displaying the search-in-progress view.
     */
    private void startSearching() {
        matchmakerSearchInProgress.setVisibility(View.VISIBLE);
        matchmakerSearchExhaustedLayout.setVisibility(View.GONE);
        matchmakerSearchRequestGoneLayout.setVisibility(View.GONE);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final String fragmentTag = "matchmakerCreateRequestResponder";
        Fragment matchmakerCreateRequestResponderFragment = manager.findFragmentByTag(fragmentTag);

        // Removing any earlier responder in the same transaction means a repeated search never
        // leaves two create responders running under one tag.
        if (matchmakerCreateRequestResponderFragment != null) {
            //Remove the existing create request responder fragment
            transaction.remove(matchmakerCreateRequestResponderFragment);
        }

        transaction.add(MatchmakerCreateRequestResponderFragment.newInstance(engagementInfo, onDemandSpecialty), fragmentTag);
        transaction.commit();
        // The minimum display window is measured from here, so "search again" also restarts the 4
        // s window.
        initialTime = SystemClock.uptimeMillis();
    }

    /**
     * Start the waiting room
     *
     * @param chatAiUrl pass along the chat AI url.  Maybe null.
     */
    private void startWaitingRoom(final String chatAiUrl) {
        boolean displayWaitingRoomDialog;
        // Chat never shows the waiting-room dialog. For other modalities, the dialog is skipped
        // only when a speed pass is present and eligible, so intents built without a speed pass
        // always show it.
        if (Modality.isChatModality(engagementInfo.getModality())) {
            displayWaitingRoomDialog = false;
        } else {
            displayWaitingRoomDialog = speedPass == null || !speedPass.getSpeedPassEligible();
        }
        startActivity(Utils.getWaitingRoomIntent(this, engagementInfo, providerInfo, displayWaitingRoomDialog, chatAiUrl));
        // Finished so that back from the waiting room does not return to a completed search.
        finish();
    }

    /**
     * Cancel searching for the active request.
     *
     * @param finishActivity whether to finish this activity
     */
    public void cancelSearching(boolean finishActivity) {

        Log.i(LOG_TAG, "canceling matchmaker request");

        // Polling is stopped before the cancel request is queued so that a provider result
        // arriving in between is ignored by the isCurrentlySearching guard.
        killPollingTimer();
        MemberAppData.getInstance().getEventTrackerCollection().trackFirstAvailableSearchCancelled();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final String fragmentTag = "matchmakerCancelRequestResponder";
        Fragment matchmakerCancelRequestResponderFragment = manager.findFragmentByTag(fragmentTag);

        if (matchmakerCancelRequestResponderFragment != null) {
            //Remove the existing cancel request responder fragment
            transaction.remove(matchmakerCancelRequestResponderFragment);
        }

        transaction.add(MatchmakerCancelRequestResponderFragment.newInstance(engagementInfo.getDependent(), finishActivity), fragmentTag);
        // commitAllowingStateLoss lets the cancel go through even after the activity has saved its
        // state. If the state is later restored, the cancel responder is not part of it.
        transaction.commitAllowingStateLoss();
    }

    /**
     * An auto response was received either when a ticket was provisioned, or when polling found a provider.
     *
     * @param provider   the provider
     * @param providerInfo the provider info
     */
    public void matchmakerSearchProviderFound(Provider provider, ProviderInfo providerInfo) {
        // providerInfo is kept for the waiting-room intent and for the payment screen if the card
        // is declined.
        this.engagementInfo.setProvider(provider);
        this.providerInfo = providerInfo;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(StartVidyoEngagementResponderFragment.newInstance(this.engagementInfo, true), "StartVidyoEngagementResponderFragment");
        // This can run from a delayed Handler message after onSaveInstanceState, where a plain
        // commit would throw. So state loss is allowed here.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Log.d(LOG_TAG, "matchmaker activity back pressed");
        //If we are currently searching, then we need to cancel the request
        if (isCurrentlySearching) {
            Log.d(LOG_TAG, "cancel search");
            // The value true is passed through to the cancel responder once the user confirms.
            // Choosing "go back" in the dialog leaves the search running.
            confirmAndCancel(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "onCreate called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.matchmaker_fragment);

        // Set title
        setTitle(R.string.matchmaker_request_gone_title);

        // Progress bar and text
        matchmakerSearchInProgress = findViewById(R.id.matchmaker_search_in_progress);
        // Request gone
        matchmakerSearchRequestGoneLayout = findViewById(R.id.matchmaker_search_request_gone);
        // Empty Search
        matchmakerSearchExhaustedLayout = findViewById(R.id.matchmaker_search_exhausted);

        // Pick up the state that the calling activity placed in our intent
        Intent intent = getIntent();
        engagementResource = intent.getParcelableExtra(ENGAGEMENT);
        this.engagementInfo = intent.getParcelableExtra(ENGAGEMENT_INFO);
        this.speedPass = intent.getParcelableExtra(SPEED_PASS);
        this.onDemandSpecialty = intent.getParcelableExtra(ONDEMAND_SPECIALTY);
        mMatchMakerHandler = new MatchmakerHandler(this);

        if (savedInstanceState == null) {
            startSearching();
        } else {
            // onSaveInstanceState runs before onDestroy, so this holds the searching flag as it
            // was before killPollingTimer cleared it during teardown.
            isCurrentlySearching = savedInstanceState.getBoolean(IS_CURRENTLY_SEARCHING);
            initialTime = savedInstanceState.getLong(INITIAL_TIME);
            availableProvider = savedInstanceState.getParcelable(AVAILABLE_PROVIDER);
            availableProviderInfo = savedInstanceState.getParcelable(AVAILABLE_PROVIDER_INFO);
            // Both halves of the provider must have been saved before the timer is re-armed.
            // initialTime is restored first, so the remaining delay continues from the original
            // search start and does not restart at the full 4 s.
            if (availableProvider != null && availableProviderInfo != null) {
                if (mMatchMakerHandler != null) {
                    // 0 is the value of MESSAGE_PROVIDER_AVAILABLE, so this clears any pending
                    // provider message before a new one is scheduled.
                    mMatchMakerHandler.removeMessages(0);
                    mMatchMakerHandler.sendEmptyMessageDelayed(MESSAGE_PROVIDER_AVAILABLE, getRemainingTime());
                }
            }
            // The tag must match the one used in startPolling. Otherwise killPollingTimer cannot
            // reach the restored polling fragment and polling keeps running.
            matchmakerPollingResponderFragment = (MatchmakerPollingResponderFragment) getSupportFragmentManager().findFragmentByTag("matchmakerPollingResponder");
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "matchmaker activity ondestroy");
        // Stops polling and drops any pending provider message so that a destroyed activity never
        // starts an engagement.
        killPollingTimer();
        if (mMatchMakerHandler != null) {
            mMatchMakerHandler.removeMessages(MESSAGE_PROVIDER_AVAILABLE);
        }
        super.onDestroy();
    }

    /**
     * Called when the matchmaker request has been canceled, either to navigate back or to try searching again.
     *
     * @param returnToCareline true, if returning to the care line.
     */
    @Override
    public void onMatchmakerRequestCanceled(boolean returnToCareline) {
        Log.i(LOG_TAG, "matchmaker request canceled");
        if (returnToCareline) {
            finish();
        }
    }

    /**
     * Called when the matchmaker request cannot be created and an error was received from the server.
     *
     * @param restResponseCode the HTTP status code
     */
    @Override
    public void onMatchmakerRequestCreateError(final int restResponseCode) {

        // Only a conflict status gets a dialog. Any other create error shows nothing here and
        // leaves the in-progress view displayed.
        if (restResponseCode == 409) {
            CustomAlertDialogFragment.showSimpleDialog(this, TASK_EXISTS_DIALOG, getString(R.string.matchmaker_create_error_task_exists));
        }
    }

    /**
     * Called when the matchmaker request has been created successfully.  We need to start polling.
     *
     * @param searchStartTime the local time at which the first available search began
     */
    @Override
    public void onMatchmakerRequestCreated(final String searchStartTime) {
        Log.i(LOG_TAG, "matchmaker request created");
        // Set before polling starts so the guarded provider callbacks are accepted. Until this
        // point, back press leaves without sending a cancel request.
        isCurrentlySearching = true;
        engagementInfo.setFirstAvailSearchStartTm(searchStartTime);
        startPolling();
    }

    /**
     * A provider was found available for the request.  Show the provider once the remaining delay has run out.
     */
    @Override
    public void onMatchmakerRequestProviderAvailable(final Provider provider, final ProviderInfo providerInfo, final String providerSearchType, final String searchStartTime, final String searchEndTime) {
        Log.d(LOG_TAG, "Provider available - " + provider.fullName());

        engagementInfo.setMatchmakerConversation(false);
        engagementInfo.setProviderSearchType(providerSearchType);
        engagementInfo.setFirstAvailSearchStartTm(searchStartTime);
        engagementInfo.setFirstAvailSearchEndTm(searchEndTime);
        engagementInfo.setFirstAvailableSearchResult("Available");
        engagementInfo.setProvider(provider);

        MemberAppData.getInstance().getEventTrackerCollection().trackFirstAvailableSearch(engagementInfo);

        // Kept in fields rather than only in engagementInfo so that onSaveInstanceState can
        // persist them and onCreate can re-arm the delayed message after recreation.
        availableProvider = provider;
        availableProviderInfo = providerInfo;

        //Kick off a timer for this one
        if (mMatchMakerHandler != null) {
            mMatchMakerHandler.removeMessages(MESSAGE_PROVIDER_AVAILABLE);
            // The delay runs from the search start, not from this callback. A provider found 1.2 s
            // into the search is shown at 4.0 s, and one found after 4 s is shown immediately.
            // Removing the pending message first means only the latest provider is ever shown.
            mMatchMakerHandler.sendEmptyMessageDelayed(MESSAGE_PROVIDER_AVAILABLE, getRemainingTime());
        }
    }

    /**
     * A provider which asked us to check for acceptance has accepted this particular request.  Go ahead and accept the
     * engagement on their behalf.
     *
     * @param providerSearchType   the provider search type
     * @param providerFirstAvailAskCount the number of repeat ask calls needed to get the accepted response
     * @param searchEndTime    the time at which the search ended
     */
    @Override
    public void onProviderAccepted(Provider provider, ProviderInfo providerInfo, String providerSearchType,
                                   Long providerFirstAvailAskCount, String searchEndTime) {
        Log.d(LOG_TAG, "Provider accepted - " + provider.fullName());
        // isCurrentlySearching works as a one-shot guard. killPollingTimer clears it, so only the
        // first of onProviderAccepted or onProviderAvailable connects, and both are ignored after
        // a cancel.
        if (isCurrentlySearching) {
            // Attempt to kill the pending polling timer
            this.killPollingTimer();
            engagementInfo.setMatchmakerConversation(true);
            engagementInfo.setProviderSearchType(providerSearchType);
            engagementInfo.setFirstAvailProvAskCount(providerFirstAvailAskCount);
            engagementInfo.setFirstAvailSearchEndTm(searchEndTime);
            engagementInfo.setFirstAvailableSearchResult("Ask Me");
            MemberAppData.getInstance().getEventTrackerCollection().trackFirstAvailableSearch(engagementInfo);
            // Connect to the newly-found provider
            matchmakerSearchProviderFound(provider, providerInfo);
        }
    }

    /**
     * A new provider has been found, so start connecting immediately.
     *
     * @param provider   the newly available provider
     * @param providerInfo the newly available provider info
     * @param providerSearchType   the provider search type
     * @param providerFirstAvailAskCount the number of repeat ask calls needed to get the accepted response
     * @param searchEndTime    the time at which the search ended
     */
    @Override
    public void onProviderAvailable(Provider provider, ProviderInfo providerInfo, String providerSearchType,
                                    Long providerFirstAvailAskCount, String searchEndTime) {
        Log.d(LOG_TAG, "Provider available - " + provider.fullName());
        // Unlike onMatchmakerRequestProviderAvailable, this path connects immediately with no
        // minimum-delay wait.
        if (isCurrentlySearching) {
            // Attempt to kill the pending polling timer
            this.killPollingTimer();
            engagementInfo.setMatchmakerConversation(false);
            engagementInfo.setProviderSearchType(providerSearchType);
            engagementInfo.setFirstAvailProvAskCount(providerFirstAvailAskCount);
            engagementInfo.setFirstAvailSearchEndTm(searchEndTime);
            engagementInfo.setFirstAvailableSearchResult("Most Available");
            engagementInfo.setProvider(provider);
            MemberAppData.getInstance().getEventTrackerCollection().trackFirstAvailableSearch(engagementInfo);

            this.availableProvider = provider;
            this.availableProviderInfo = providerInfo;

            // Connect to the newly-found provider
            matchmakerSearchProviderFound(availableProvider, availableProviderInfo);
        }
    }

    /**
     * We have been polling for a while without locating a provider, and more searching is pointless.
     */
    @Override
    public void onProviderListExhausted(Long templatePollCount, String searchEndTime) {
        engagementInfo.setFirstAvailProvAskCount(templatePollCount);
        engagementInfo.setFirstAvailSearchEndTm(searchEndTime);
        engagementInfo.setFirstAvailableSearchResult("None Available");
        MemberAppData.getInstance().getEventTrackerCollection().trackFirstAvailableSearch(engagementInfo);

        // Show last-ditch options
        matchmakerSearchExhaustedLayout.setVisibility(View.VISIBLE);
        matchmakerSearchInProgress.setVisibility(View.GONE);
        matchmakerSearchRequestGoneLayout.setVisibility(View.GONE);
        Button exhaustedBtn = findViewById(R.id.matchmaker_exhausted_btn);
        // The button closes the activity. No new search is offered once the provider list is
        // exhausted.
        AccessibilityHelper.applyButtonBackground(this, exhaustedBtn, R.drawable.btn_green_hi_contrast);
        exhaustedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /**
     * The matchmaker request which we have been polling for has expired.  Urge the user to retry or otherwise contact Carline.
     */
    @Override
    public void onRequestGone() {
        // The visibility check makes repeated calls harmless. Listeners and footer text are bound
        // only once per display of this layout.
        if (matchmakerSearchRequestGoneLayout.getVisibility() != View.VISIBLE) {
            Log.d(LOG_TAG, "on request gone - showing fragment");
            matchmakerSearchRequestGoneLayout.setVisibility(View.VISIBLE);
            matchmakerSearchInProgress.setVisibility(View.GONE);
            matchmakerSearchExhaustedLayout.setVisibility(View.GONE);
            Button searchAgainBtn = findViewById(R.id.matchmaker_request_gone_search_again_btn);
            View cancelBtn = findViewById(R.id.matchmaker_request_gone_cancel_link);
            AccessibilityHelper.applyButtonBackground(this, searchAgainBtn, R.drawable.btn_green_hi_contrast);
            searchAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Restarts the whole flow. A new create request is issued, and the 4 s window
                    // starts again.
                    startSearching();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            });
            TextView footerTextView = findViewById(R.id.matchmaker_csr_footer);
            // The footer is filled with the installation's CSR phone number.
            footerTextView.setText(getString(R.string.matchmaker_csr_footer, MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each saved key must match the one read back in onCreate.
        if (outState != null) {
            outState.putBoolean(IS_CURRENTLY_SEARCHING, isCurrentlySearching);
            outState.putLong(INITIAL_TIME, initialTime);
            outState.putParcelable(AVAILABLE_PROVIDER, availableProvider);
            outState.putParcelable(AVAILABLE_PROVIDER_INFO, availableProviderInfo);
        }
    }

    /**
     * Called after a new engagement has been created successfully.  Checks the AI Chat status if a status url is given,
     * otherwise starts the waiting room.
     *
     * @param engagement       the engagement details
     * @param currentStateData the current state data in which we're interested
     */
    @Override
    public void onStartVidyoEngagement(EngagementInfo engagement, EngagementStartedData currentStateData) {

        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        // The visit is tracked only when both the tracker and the engagement exist. Navigation
        // below continues either way.
        if (eventTrackerCollection != null && engagement != null) {
            eventTrackerCollection.trackVisit(engagement, currentStateData);
        }

        String chatAiUrl = currentStateData.getChatAIUrl();
        String chatAiStatus = currentStateData.getChatAIStatusUrl();

        // When a status URL is present, the waiting room is started later from onStatusSuccess or
        // onStatusFailure. When it is empty, the waiting room starts at once.
        if (!TextUtils.isEmpty(chatAiStatus)) {
            fetchAIChatStatus(chatAiStatus, chatAiUrl);
        } else {
            startWaitingRoom(chatAiUrl);
        }
    }

    /**
     * Called after an engagement creation attempt has failed.  Shows a dialog matching the error.
     *
     * @param engagement       the engagement details
     * @param rootErrorReason the root cause enum
     */
    @Override
    public void onStartVidyoEngagementError(final EngagementInfo engagement, final RestClientErrorReason rootErrorReason) {
        // This is an error creating the engagement after we found the provider.
        if (RestClientErrorReason.ENG_EXPIRED.equals(rootErrorReason)) {
            // When the intent carries no appointment or its practice number is blank, a generic
            // expired message without a phone number is shown.
            Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);

            String dialogMsg;
            if (appointment == null || Utils.isBlank(appointment.getPracticePhoneNumber())) {
                dialogMsg = getString(R.string.appointment_error_expired);
            } else {
                dialogMsg = getString(R.string.appointment_error_expired_call, appointment.getPracticePhoneNumber());
            }
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_EXPIRED_DIALOG_TAG, Utils.fromHtml(dialogMsg).toString());
        } else if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(rootErrorReason)) {
            String dialogMsg;
            String practicePhoneNumber;
            Appointment appointment = getIntent().getParcelableExtra(APPOINTMENT);
            // With no practice number, the CSR phone number is used, so this message always
            // includes a number to call.
            if (appointment == null || Utils.isBlank(appointment.getPracticePhoneNumber())) {
                practicePhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            } else {
                practicePhoneNumber = appointment.getPracticePhoneNumber();
            }
            dialogMsg = getString(R.string.appointment_error_invalid, practicePhoneNumber);

            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_INVALID_DISPOSITION_DIALOG_TAG, Utils.fromHtml(dialogMsg).toString());
        } else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(rootErrorReason) || RestClientErrorReason.PROVIDER_BUSY.equals(rootErrorReason)
                || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(rootErrorReason) || RestClientErrorReason.PROVIDER_OFFLINE.equals(rootErrorReason)
                || RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(rootErrorReason) || RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(rootErrorReason)) {
            // All of these reasons mean the found provider cannot take the visit. Confirming the
            // dialog ends the search activity.
            Provider provider = engagement.getProvider();
            String providerName = provider.getFirstName() + " " + provider.getLastName();
            String message = getString(R.string.provider_not_available, providerName);
            CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
            builderParams.buildOneButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG, builderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(final int which) {
                    finish();
                }

                @Override
                public void onNegativeClick(final int which) {
                }
            });
        } else if (RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR.equals(rootErrorReason) || RestClientErrorReason.CREDIT_CARD_VALIDATION_ERROR.equals(rootErrorReason)
                || RestClientErrorReason.CREDIT_CARD_RESIDENCY_CHECK_FAILED.equals(rootErrorReason)) {//Credit Card Declined
            final String dialogMessage = getString(R.string.credit_card_declined_error);
            CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
            builderParams.buildOneButtonDialog(dialogMessage, R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, CREDIT_CARD_DECLINED_DIALOG_TAG, builderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(final int which) {
                    // The same engagement, provider info, speed pass and specialty are handed to
                    // the payment screen so the visit can be retried after the card is updated.
                    // This activity then finishes.
                    Intent intent = PaymentInfoActivity.makeIntent(getBaseContext(), engagement, providerInfo, null, true, speedPass, onDemandSpecialty);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onNegativeClick(final int which) {
                }
            });
        } else {
            // Any reason not matched above, including a null reason, falls through to the generic
            // network error.
            String dialogMsg = Utils.formatMessage(this, getString(R.string.error_network_other), getResources().getString(R.string.app_name));
            CustomAlertDialogFragment.showSimpleDialog(this, ENGAGEMENT_ERROR_DIALOG_TAG, dialogMsg);
        }
    }

    @Override
    public void onStatusFailure() {
        // A failed status check still proceeds, just without a chat AI URL.
        startWaitingRoom(null);
    }

    @Override
    public void onStatusSuccess(String chatAiUrl) {
        startWaitingRoom(chatAiUrl);
    }

    @Override
    public void onTicketAcquired() {
        Log.i(LOG_TAG, "ticket acquired");
    }

    @Override
    public void onContactingProvider(final Provider contactingProvider, final ProviderInfo theProviderInfo) {
        // Not handled by this activity
    }

    @Override
    public void onAwaitingContactPermission(final Provider initialProviderToContact, final ProviderInfo providerInfo) {
        // Not handled by this activity
    }

    /**
     * A simple handler for launching the correct activity when our timer expires and polling has discovered an
     * available provider.
     */
    private static class MatchmakerHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity alive. If the activity
         * has already been collected, the message is dropped.
         */
        private WeakReference<MatchmakerActivity> mActivity;

        public MatchmakerHandler(final MatchmakerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            MatchmakerActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Fired only by the delayed message scheduled after a provider became available.
                case MESSAGE_PROVIDER_AVAILABLE:
                    activity.showAvailableProvider();
                    break;
            }
        }
    }
}
