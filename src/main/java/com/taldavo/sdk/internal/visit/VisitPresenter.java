/*
 * Drives a consumer's video visit: it reacts to conference, participant and poll events, keeps the
 * console state and the video state in step, and posts visit actions (end, extend, cancel,
 * connection status, video metrics) to the visit API with callbacks that report back here. Every
 * poll result, from the repeating poll or from the one-off poll after release, goes through
 * handleVisitPoll. That method either routes a finished visit to a wrap-up flow step by its end
 * reason, or decides whether to refresh, check or log into the conference. A provider-connect
 * timeout is armed on a Handler while the provider is absent and cleared when it joins, with the
 * console state's invite-in-progress flag recording whether it is armed.
 */
package com.taldavo.sdk.internal.visit;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.VideoState;
import com.taldavo.sdk.internal.console.state.VisitConsoleState;
import com.taldavo.sdk.internal.console.state.VisitContainer;
import com.taldavo.sdk.internal.console.state.snapshot.ProviderStateSnapshot;
import com.taldavo.sdk.internal.consumer.VisitManagerImpl;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.presentation.callback.CancelVisitCallback;
import com.taldavo.sdk.internal.presentation.callback.EndVisitCallback;
import com.taldavo.sdk.internal.presentation.callback.ExtendVisitCallback;
import com.taldavo.sdk.internal.presentation.callback.InviteGuestCallback;
import com.taldavo.sdk.internal.presentation.callback.IvrCallback;
import com.taldavo.sdk.internal.presentation.callback.SendConnectedCallback;
import com.taldavo.sdk.internal.presentation.callback.VideoMetricsCallback;
import com.taldavo.sdk.internal.visit.flow.VisitWrapUpFlow;
import com.taldavo.sdk.internal.callbacks.ControlListener;
import com.taldavo.sdk.internal.callbacks.MediaListener;
import com.taldavo.sdk.internal.callbacks.ReleaseListener;
import com.taldavo.sdk.internal.callbacks.VisitActivityView;
import com.taldavo.sdk.internal.callbacks.VisitEntityCallback;
import com.taldavo.sdk.internal.presentation.listener.VisitFailureListener;
import com.taldavo.sdk.internal.callbacks.VisitListener;
import com.taldavo.sdk.internal.util.AppLogger;

import java.util.Arrays;

/**
 * Implements the listener and callback interfaces itself, so the API callbacks and view events
 * built in this class all report to this one instance and share its visitState and viewModel.
 */
public class VisitPresenter extends VisitController<VisitActivityView, VisitConsoleState, VisitImpl>
        implements VisitListener, ControlListener, com.taldavo.sdk.internal.callbacks.InviteGuestCallback, MediaListener, ReleaseListener,
        VisitEntityCallback, VisitFailureListener
{

    private static final String TAG = "com.taldavo.sdk.internal.a.e.d";

    public VisitPresenter(VisitActivityView view, String encryptedId, VisitContainer visitContainer, AWSDK sdk)
    {
        super(view, encryptedId, sdk);
        visitState.setVisitContainer(visitContainer);
    }

    /**
     * Clears alerts and asks the server to end the visit. It prefers the endVisit link of the
     * loaded visit entity and falls back to the stored end-visit URL when no entity is loaded yet;
     * the outcome arrives in EndVisitCallback.
     */
    private void startVisitTimeout()
    {
        AppLogger.debug("VISIT", TAG, "endVisit");
        visitState.resetAlerts();

        final String url;
        if (visitState.getGoodie() != null)
        {
            url = visitState.getGoodie().getLink("endVisit").getUrl();
        }
        else
        {
            url = visitState.getEndVisitUrl();
        }
        // One URL supplies the API instance, the user auth and the endpoint, so all three always
        // match the chosen link.
        resourceUtil.getJsonApi(url, VisitAPI.class).endVisit(sdk.getUserAuth(url), apiUtil.getEndpoint(url)).enqueue(new EndVisitCallback(this));
    }

    /**
     * Arms the provider-connect timeout. The Handler is created lazily; its no-argument
     * constructor binds to the calling thread's Looper. Arming twice without clearing posts the
     * runnable twice, but removeCallbacks later removes every posted copy.
     */
    private void isAwaitingVidyoVisit()
    {
        if (handler == null)
        {
            handler = new Handler();
        }

        handler.postDelayed(timeoutRunnable, consoleConfig.getProviderConnectTimeoutMs());
        visitState.setInviteInProgress(true);
    }

    /**
     * Disarms the provider-connect timeout only when the flag says it is armed. In this class the
     * flag is set only after the handler exists, so handler is non-null whenever this branch runs.
     */
    private void startTimeoutTimer()
    {
        if (visitState.isInviteInProgress())
        {
            handler.removeCallbacks(timeoutRunnable);
            visitState.setInviteInProgress(false);
            AppLogger.debug("VISIT", TAG, "unregisterTimeoutHandlers - provider");
        }
    }

    /**
     * Fires when the provider has not connected within getProviderConnectTimeoutMs. It does
     * nothing if canManuallyRefresh is already true; otherwise it shows the visit end, records a
     * failure reason unless the video is finished, and reports metrics.
     */
    private final Runnable timeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {

            AppLogger.debug("VISIT", TAG, "The provider timer has timed out.");

            if (!visitState.canManuallyRefresh())
            {
                visitState.showVisitEnd();

                VideoState videoState = viewModel.getVideoState();
                if (!videoState.isFinished())
                {
                    // canManuallyRefresh is read again here, after showVisitEnd has run, to pick
                    // between the two failure reasons.
                    if (visitState.canManuallyRefresh())
                    {
                        videoState.setFailureReason("provider disconnected");
                    }
                    else
                    {
                        videoState.setFailureReason("provider not connected");
                    }
                }
                updateVideoMetrics();
            }
        }
    };

    /**
     * With a network, registers an observer on the single-poll LiveData, tied to the host
     * activity's lifecycle, before starting the poll. A null result means the visit is not
     * available; any other result takes the normal poll path. Without a network it behaves as a
     * poll error.
     */
    @Override
    public void onRelease()
    {
        if (networkUtil.isNetworkAvailable(sdk.getApplicationContext()))
        {
            final String href = visitState.getGoodieHref();
            VisitAPI visitApi = resourceUtil.getJsonApi(href, VisitAPI.class);

            viewModel.singlePoll(visit.getHostActivity()).observe(visit.getHostActivity(), new Observer<VisitImpl>()
            {
                @Override
                public void onChanged(@Nullable VisitImpl visit)
                {
                    if (visit == null)
                    {
                        getFlow().onVisitNotAvailable();
                    }
                    else
                    {
                        handleVisitPoll(visit);
                    }
                }
            });

            viewModel.pollVisitOnce(sdk, visitApi, href);
        }
        else
        {
            onPollError();
        }
    }

    /**
     * Infers from the conference participants whether the provider is present, and switches the
     * visit between waiting and active. It runs only while isInitialized is false and video is
     * visible. When canManuallyRefresh is false, more than one participant counts as the provider
     * joining. Otherwise the provider is found by matching the console id against the participant
     * entity ids, or by count when either id is missing.
     */
    @Override
    public void onParticipantsChanged()
    {
        AppLogger.debug("VIDEO", TAG, "participantsChanged");

        boolean providerInConference = false;
        VideoState videoState = viewModel.getVideoState();
        if (!visitState.isInitialized() && visitState.isVideoVisible())
        {
            int participantCount = vidyoAdapter.GetParticipantCount();
            AppLogger.debug("VIDEO", TAG, "Participant Changed count=" + participantCount);

            String[] participantIds = vidyoAdapter.GetParticipantEntityIds();
            // Short-circuit order keeps index 0 from being read when the count is 0. Example:
            // count 0 gives false without touching the array.
            boolean isParticipantEntityIdNotEmpty = participantCount > 0 && !TextUtils.isEmpty(participantIds[0]);

            AppLogger.debug("VIDEO", TAG, "Participant Ids=" + Arrays.toString(participantIds));

            if (!visitState.canManuallyRefresh())
            {
                AppLogger.debug("VIDEO", TAG, "Doesn't think provider has connected");
                if (participantCount > 1)
                {
                    AppLogger.debug("VIDEO", TAG, "participant count > 1 so provider is probably there");

                    // must be provider that has entered the conference
                    startTimeoutTimer();

                    videoState.setEndRequested(false);
                    // The argument is true unless the consumer has already ended the visit.
                    cancelTimeouts(!viewModel.isConsumerEnded());
                    visitState.enableInvites();
                    videoState.setFailureReason("");

                    muteCamera();
                    AppLogger.debug("VIDEO", TAG, "Provider joined - Visit is active");

                    updateVideoMetrics();
                }
            }
            else
            {
                if (participantCount > 0)
                {
                    AppLogger.debug("VIDEO", TAG, "Participant count > 0 so i guess i'm there");

                    if (isParticipantEntityIdNotEmpty && !TextUtils.isEmpty(visitState.getConsoleId()))
                    {
                        AppLogger.debug("VIDEO", TAG, "Participant entityId not empty");
                        for (String vidyoParticipant : participantIds)
                        {
                            if (vidyoParticipant.equals(visitState.getConsoleId()))
                            {
                                AppLogger.debug("VIDEO", TAG, "Provider in conference=" + visitState.getConsoleId());
                                providerInConference = true;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Fallback when ids can't be matched. Example: count 2 means the provider
                        // is counted present; count 1 means only this device is present.
                        providerInConference = participantCount > 1;

                        if (providerInConference)
                        {
                            AppLogger.debug("VIDEO", TAG, "Provider in conference (more than 2 in conference)");
                        }
                    }

                    // Provider left: the timeout is re-armed, an end is requested, the network
                    // timer starts, invites are disabled and the camera is unmuted. The failure
                    // reason and metrics are written only while the video is not finished.
                    if (visitState.canManuallyRefresh() && !providerInConference)
                    {
                        AppLogger.debug("VIDEO", TAG, "Provider no longer in conference");

                        isAwaitingVidyoVisit();

                        videoState.setEndRequested(true);

                        startNetworkConnectionTimer();

                        visitState.disableInvites();
                        unmuteCamera();

                        if (!videoState.isFinished())
                        {
                            AppLogger.debug("VIDEO", TAG, "Provider not in conference");
                            videoState.setFailureReason("provider disconnected");
                            updateVideoMetrics();
                        }
                    }
                    else if (!visitState.canManuallyRefresh() && providerInConference)
                    {
                        // Same joined handling as the count-based branch above, except that manual
                        // refresh is enabled instead of invites.
                        AppLogger.debug("VIDEO", TAG, "Provider rejoined conference");
                        startTimeoutTimer();
                        videoState.setEndRequested(false);
                        cancelTimeouts(!viewModel.isConsumerEnded());

                        visitState.enableManualRefresh();
                        videoState.setFailureReason("");

                        muteCamera();

                        if (!videoState.isFinished())
                        {
                            AppLogger.debug("VIDEO", TAG, "Visit is active - provider rejoined");
                            videoState.setFailureReason("");
                            updateVideoMetrics();
                        }
                    }
                }
            }
            updateControlBar();
        }
        else
        {
            AppLogger.debug("VIDEO", TAG, "bypassing participants changed - visit ending = " + visitState.isInitialized() + ". visitorHasConnected = " + visitState.isVideoVisible());
        }
    }

    /**
     * After the base handling, a single poll via onRelease lets the server's visit status decide
     * what happens next.
     */
    @Override
    public void onConferenceEnded()
    {
        super.onConferenceEnded();
        onRelease();
    }

    /**
     * The consumer-ended flag is set first so the metrics sent next report it. The end request is
     * sent before leaving the conference, and leaving happens only while the conference is active.
     */
    @Override
    public void onVisitEnd()
    {
        AppLogger.debug("VISIT", TAG, "endNow");
        viewModel.setConsumerEnded(true);
        visitState.endVisitSession();
        startVisitTimeout();
        updateVideoMetrics();
        if (viewModel.getConferenceState().isActive())
        {
            vidyoAdapter.LeaveConference();
        }
    }

    /**
     * Runs the base timeout handling, then asks the server to end the visit.
     */
    @Override
    void onVisitTimedOut()
    {
        AppLogger.debug("VISIT", TAG, "handleTimeout");
        super.onVisitTimedOut();
        startVisitTimeout();
    }

    /**
     * Stores the entity, marks video visible, which opens the guard in onParticipantsChanged,
     * reports metrics, then re-evaluates the participants right away.
     */
    @Override
    public void onVisitUpdated(@NonNull final VisitImpl visit)
    {
        AppLogger.debug("VISIT", TAG, "onVisitConnectionStatusUpdated");

        visitState.setGoodie(visit);

        AppLogger.debug("VISIT", TAG, "Application acknowledged that we are connected.  Conversation should be starting up.");
        visitState.setVideoVisible(true);
        onVideoChanged(visitState.isEndNearAlertShown());
        updateVideoMetrics();
        onParticipantsChanged();
    }

    /**
     * Replaces the whole console state, so flags held by any earlier state object are dropped. The
     * id becomes the goodie href, which later serves as the URL for polling and connection-status
     * requests.
     */
    @Override
    protected void setEncryptedId(final String encryptedId)
    {
        AppLogger.debug("VISIT", TAG, "createConsoleState");

        visitState = new VisitConsoleState(visit, consoleConfig, getPreferredLocale(), sdk.getConfiguration().getMaxVideoInvites(), sdk.getApplicationContext());

        visitState.setGoodieHref(encryptedId);
    }

    @Override
    public void onVideoChanged(boolean isActive)
    {
        AppLogger.debug("VISIT", TAG, "setEndNearAlertShown - " + isActive);
        visitState.setEndNearAlertShown(isActive);
    }

    /**
     * Sends the end request before handing control to the flow's permission-denied step.
     */
    @Override
    public void onVisitActive()
    {
        AppLogger.debug("VISIT", TAG, "onPermissionDeniedCleanup");
        startVisitTimeout();
        getFlow().onPermissionDenied();
    }

    /**
     * If visitState is not enabled when the conference starts, the provider is treated as absent:
     * the provider timeout is armed, an end is requested and the network timer starts.
     */
    @Override
    public void onConferenceStarted()
    {
        super.onConferenceStarted();

        if (!visitState.isEnabled())
        {
            AppLogger.debug("VISIT", TAG, "Waiting for provider - set timeoutHandler");
            isAwaitingVidyoVisit();
            viewModel.getVideoState().setEndRequested(true);
            startNetworkConnectionTimer();
        }
    }

    /**
     * Treated the same as a conference error.
     */
    @Override
    public void onVisitClosed()
    {
        onConferenceError();
    }

    /**
     * Returns false, and records "member disconnected", when the video is already finished, so the
     * caller skips the conference-state check.
     */
    @Override
    protected boolean shouldCheckConferenceState()
    {
        final VideoState videoState = viewModel.getVideoState();
        if (videoState.isFinished())
        {
            AppLogger.debug("VISIT", TAG, "Join conference while visit finished - setVidyoFailureReason to member disconnected");
            videoState.setFailureReason("member disconnected");
            return false;
        }
        return true;
    }

    @Override
    public void onInviteDismissed()
    {
        AppLogger.debug("VISIT", TAG, "setGuestInvited");
        visitState.sendInvite();
    }

    /**
     * Besides the base handlers, also clears the provider-connect timeout when it is armed.
     */
    @Override
    protected void unregisterTimeoutHandlers()
    {
        super.unregisterTimeoutHandlers();
        startTimeoutTimer();
    }

    /**
     * Sends the user's yes or no as the extend request's flag. This needs a loaded visit entity
     * with an extendVisit link; the reply goes to ExtendVisitCallback.
     */
    public void setLimitedBandwidth(boolean isLimitedBandwidth)
    {
        AppLogger.debug("VISIT", TAG, "confirmExtension");
        AppLogger.debug("VISIT", TAG, "User has replied " + (isLimitedBandwidth ? "Yes" : "No") + " to extension");
        final String url = visitState.getGoodie().getLink("extendVisit").getUrl();
        resourceUtil.getJsonApi(url, VisitAPI.class).extendVisit(sdk.getUserAuth(url), apiUtil.getEndpoint(url), isLimitedBandwidth).enqueue(new ExtendVisitCallback(this));
    }

    @Override
    public void onControlHidden()
    {
        AppLogger.debug("VISIT", TAG, "setIvrInitiated");
        getFlow().onIvrInitiated();
    }

    /**
     * Before the connected state, posts connection status "true" with the consumer's encrypted id.
     * After that, the stored entity is replayed through onVisitUpdated without a request. The cast
     * requires the consumer to be an AbsIdEntity.
     */
    @Override
    public void sendConnected()
    {
        AppLogger.debug("VISIT", TAG, "sendConnected");

        final String href = visitState.getGoodieHref();

        VisitAPI visitApi = resourceUtil.getJsonApi(href, VisitAPI.class);
        if (visitState.isBeforeConnected())
        {
            visitApi.updateVisitConnectionStatus(sdk.getUserAuth(href), apiUtil.getEndpoint(href), ((AbsIdEntity) visitState.getGoodie().getConsumer()).getId().getEncryptedId(), Boolean.TRUE.toString(), null).enqueue(new SendConnectedCallback(this));
        }
        else
        {
            this.onVisitUpdated(visitState.getGoodie());
        }
    }

    /**
     * Dismisses the console first, then takes the conference error path.
     */
    @Override
    public void onPollError()
    {
        AppLogger.error("VISIT", TAG, "poll error (single)");
        visitState.dismissConsole();
        onConferenceError();
    }

    /**
     * Only asks the console state to show the invite count; no request is made.
     */
    public void cancelTimer()
    {
        AppLogger.debug("VISIT", TAG, "attemptToInviteGuest");
        visitState.showInviteCount();
    }

    /**
     * Starts the repeating poll with the Rx API, using the interval and retry count from the
     * console config. Each emission is routed like the single poll: null means not available,
     * anything else goes to handleVisitPoll.
     */
    @Override
    public void startPolling()
    {
        final String href = visitState.getGoodieHref();
        VisitAPI visitApi = resourceUtil.getRxApi(href, VisitAPI.class);
        long interval = consoleConfig.getStatusPollIntervalMs();
        int retries = consoleConfig.getStatusPollRetriesEndOnly();

        viewModel.startVisitPolling(visit.getHostActivity(), sdk, visitApi, href, interval, retries).observe(visit.getHostActivity(), new Observer<VisitImpl>()
        {
            @Override
            public void onChanged(@Nullable VisitImpl visit)
            {
                if (visit == null)
                {
                    getFlow().onVisitNotAvailable();
                }
                else
                {
                    handleVisitPoll(visit);
                }
            }
        });
    }

    /**
     * Keeps any failure reason already set and otherwise uses "member not connected". Metrics are
     * sent before the cancel request so they carry that reason.
     */
    public void onNetworkTimeout()
    {
        AppLogger.debug("VISIT", TAG, "cancelVisitDueToFailure");
        final VideoState videoState = viewModel.getVideoState();
        if (TextUtils.isEmpty(videoState.getFailureReason()))
        {
            videoState.setFailureReason("member not connected");
        }
        updateVideoMetrics();

        final String url = visitState.getGoodie().getLink("cancelVisit").getUrl();
        resourceUtil.getJsonApi(url, VisitAPI.class).cancelVisit(sdk.getUserAuth(url), apiUtil.getEndpoint(url), true).enqueue(new CancelVisitCallback(this));
    }

    /**
     * Posts a snapshot of visibility, activity, failure reason and both refresh counts, with a
     * fixed video type and the consumer-ended flag. The visit entity must be loaded, since its id
     * and metrics link are read here.
     */
    @Override
    public void updateVideoMetrics()
    {
        final VideoState videoState = viewModel.getVideoState();
        AppLogger.debug("VISIT", TAG, "updateVideoMetrics");

        AppLogger.debug("VISIT", TAG, "Sending the updated Video metrics for visit id: " + visitState.getGoodie().getId().getEncryptedId() + " vidyo failure reason=" + videoState.getFailureReason());

        String url = visitState.getGoodie().getLink("videoMetricsMember").getUrl();
        resourceUtil.getJsonApi(url, VisitAPI.class).sendVideoMetrics(sdk.getUserAuth(url), apiUtil.getEndpoint(url), visitState.isVideoVisible(), videoState.isActive(), videoState.getFailureReason(), videoState.getManualRefreshCount(), videoState.getAutomaticRefreshCount(), "VIDYO_VIDEO", viewModel.isConsumerEnded()).enqueue(new VideoMetricsCallback());
    }

    /**
     * Asks the visit manager to start the IVR callback for the current visit, with the flag false;
     * the result goes to IvrCallback.
     */
    public void registerReceivers()
    {
        AppLogger.debug("VISIT", TAG, "initiateIvrCallback");
        ((VisitManagerImpl) sdk.getVisitManager()).initiateIvrCallback(visitState.getGoodie(), false, new IvrCallback(this));
    }

    @Override
    public void dispose()
    {
        AppLogger.debug("VISIT", TAG, "setVisitFailed");
        getFlow().onVisitFailed();
    }

    /**
     * Builds a new flow object from the current state objects on each call, so no flow instance is
     * kept between events.
     */
    @Override
    protected VisitWrapUpFlow getFlow()
    {
        return VisitWrapUpFlow.create(visitState, viewModel, viewModel.getVideoState());
    }

    /**
     * Also built fresh on each call, and it also takes the conference state.
     */
    @Override
    protected ProviderStateSnapshot getStateTracker()
    {
        return ProviderStateSnapshot.create(this.visitState, this.viewModel, this.viewModel.getConferenceState(), this.viewModel.getVideoState());
    }

    @Override
    public void onControlTapped()
    {
        AppLogger.debug("VISIT", TAG, "setInitiateIvrError");
        visitState.showInitiateIvrError();
    }

    @Override
    public void onAudioChanged(boolean audioAlertShown)
    {
        AppLogger.debug("VISIT", TAG, "setExtensionAlertVisible - " + audioAlertShown);
        visitState.setExtensionAlertVisible(audioAlertShown);
    }

    /**
     * Forwards the guest's email to the visit manager for the current visit; the outcome returns
     * through InviteGuestCallback.
     */
    @Override
    public void onInviteSent(@NonNull String guestEmail)
    {
        ((VisitManagerImpl) sdk.getVisitManager()).inviteGuest(visitState.getGoodie(), guestEmail, new InviteGuestCallback(this));
    }

    @Override
    public void onInviteFailed(@NonNull SDKError sdkError)
    {
        AppLogger.debug("VISIT", TAG, "setInviteGuestError - " + sdkError.toString());

        // The message shown is the error's description and suggestion, joined by a newline.
        visitState.showInviteGuestError(sdkError.getSDKResponseSuggestion().getDescription() + "\n" + sdkError.getSDKResponseSuggestion().getSuggestion());
    }

    @Override
    public void onInviteCancelled()
    {
        AppLogger.debug("VISIT", TAG, "setInviteGuestFailure");
        visitState.showInviteGuestFailure();
    }

    @Override
    public void onMediaReset()
    {
        AppLogger.debug("VISIT", TAG, "setExtensionError");
        visitState.hideInviteView();
    }

    /**
     * Central handler for every poll result. The base class loads the entity first, and pending
     * timeouts are cancelled on every poll. A finished visit ends the poll observers and picks a
     * flow step; an unfinished one goes through a fixed-order chain where only the first matching
     * condition acts.
     */
    public void handleVisitPoll(VisitImpl visit)
    {
        super.onEntityLoaded(visit);
        AppLogger.debug("VISIT", TAG, "handlePoll (visit)");

        AppLogger.error("VISIT", TAG, String.format("disposition = %s", visit.getDisposition()));
        final ConferenceState conferenceState = viewModel.getConferenceState();

        final VideoState videoState = viewModel.getVideoState();
        // The argument is true unless an end has been requested.
        cancelTimeouts(!videoState.isEndRequested());

        if (visit.isEnded())
        {
            final String endReason = visit.getEndReason();

            AppLogger.debug("VISIT", TAG, "Visit is finished. Reason: " + endReason.toString());
            videoState.finish();
            // Removing the observers stops further poll deliveries once the visit is finished.
            viewModel.removeVisitObservers(this.visit.getHostActivity());

            // route to the wrap-up flow step that matches the end reason
            switch (endReason)
            {
                // Only normal ends send metrics before wrap-up. Example: "PROVIDER_DECLINE" goes
                // to onDeclined, and a reason not listed falls to onProviderGone.
                case "MEMBER_END":
                case "MEMBER_DISCONNECT_POST_THRESHOLD":
                case "PROVIDER_END":
                case "ENGAGEMENT_EXPIRED":
                    AppLogger.debug("VISIT", TAG, "consumer or provider ended, or expired - go to wrap up");
                    updateVideoMetrics();
                    getFlow().goToWrapUp();
                    break;
                case "MEMBER_CANCEL":
                case "MEMBER_DISCONNECT_PRE_THRESHOLD":
                case "MEMBER_FORCED_DISCONNECT":
                    AppLogger.debug("VISIT", TAG, "consumer canceled or disconnected");
                    getFlow().onConsumerCanceled();
                    break;
                case "PROVIDER_DECLINE":
                case "ASSISTANT_DECLINE":
                    AppLogger.debug("VISIT", TAG, "provider or assistant declined");
                    getFlow().onDeclined();
                    break;
                default:
                    AppLogger.debug("VISIT", TAG, "provider gone (catchall)");
                    getFlow().onProviderGone();
                    break;
            }
        }
        else
        {
            AppLogger.debug("VISIT", TAG, "visit is NOT finished");

            // Condition order matters: a pending login is handled before a retry, a joined
            // conference, a dropped room, a provider disconnect or the first login.
            if (videoState.isLoginPending())
            {
                AppLogger.debug("VISIT", TAG, "yes, refresh video");
                if (conferenceState.isActive())
                {
                    videoState.incrementRefreshVideoCount();
                    AppLogger.debug("VISIT", TAG, "waiting for conference to end on refresh: Refresh attempt " + videoState.getRefreshVideoCount() + " of " + consoleConfig.getVideoRefreshAttempts());

                    // Example: with getVideoRefreshAttempts at 3, the first three polls keep
                    // waiting; the fourth raises the count to 4, which is over 3, so the count
                    // resets and a conference error follows.
                    if (videoState.getRefreshVideoCount() > consoleConfig.getVideoRefreshAttempts())
                    {
                        AppLogger.debug("VISIT", TAG, "handleVisitPoll - exceeded refresh attempts - " + consoleConfig.getVideoRefreshAttempts());
                        videoState.resetRefreshVideoCount();
                        onConferenceError();
                    }
                }
                else
                {
                    AppLogger.debug("VISIT", TAG, "refresh - checking state");
                    checkConferenceState();
                }
            }
            else if (conferenceState.isRetryPending())
            {
                AppLogger.debug("VISIT", TAG, "reset - checking state");
                checkConferenceState();
            }
            else if (conferenceState.isJoined())
            {
                AppLogger.debug("VISIT", TAG, "joined conference but not active, checking state");

                checkConferenceState();
            }
            else if (!conferenceState.isActive() && videoState.isActive() && visitState.isNotInitialized())
            {
                // we did join a room but conference is not currently active
                AppLogger.warn("VISIT", TAG, "we did join a room but conference is not currently active");
                // The failure reason is set before refreshVideo runs, so it describes this
                // refresh.
                videoState.setFailureReason("member disconnected");
                refreshVideo(false, true);

            }
            else if (conferenceState.isActive() && visitState.canRefreshAfterInvite())
            {
                AppLogger.debug("VISIT", TAG, "poll response - provider disconnected");
                visitState.showProviderInfo();
                videoState.setFailureReason("provider disconnected");
            }
            else if (viewModel.isEnabled())
            {
                // The enabled flag is cleared before logging in, so a later poll can't start a
                // second login.
                AppLogger.debug("VISIT", TAG, "poll response - first poll - login to vidyo");
                viewModel.setEnabled(false);
                loginToVidyo();
            }
        }
        // Runs on every poll, finished or not, with the current dock count and conference and
        // video flags.
        visitState.refreshStatus(vidyoAdapter.GetDockCount(), conferenceState.isActive(), videoState.canRefresh());
    }
}
