/*
 * Runs a video visit driven by polling a participant-status endpoint and by participant-list
 * changes from the video session. startPolling observes a status stream tied to the host activity
 * and passes each result to handlePollResponse. That method ends or cancels the visit, updates the
 * provider dock state, and on the first live poll logs into the video session; later polls rejoin
 * or refresh the control bar. onParticipantsChanged shows or hides the video and mutes or unmutes
 * the camera. The paths that end the visit log out of the video session before advancing the flow.
 */
package com.taldavo.sdk.internal.visit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.presentation.callback.SendConnectedCallback;
import com.taldavo.sdk.internal.visit.flow.ParticipantFlow;
import com.taldavo.sdk.internal.visit.flow.VisitFlow;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callbacks.VideoParticipantCallback;
import com.taldavo.sdk.internal.callbacks.VideoParticipantListener;
import com.taldavo.sdk.internal.callbacks.VisitActivityListener;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.ParticipantConsoleState;
import com.taldavo.sdk.internal.console.state.snapshot.VisitorStateSnapshot;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.util.AppLogger;

public class VideoVisitPresenter
        extends VisitController<VisitActivityListener, ParticipantConsoleState, VideoParticipantImpl>
        implements VideoParticipantCallback, VideoParticipantListener {
    private static final String logTag = "com.taldavo.sdk.internal.a.e.e";

    public VideoVisitPresenter(VisitActivityListener view, String consoleId, AWSDK sdk) {
        super(view, consoleId, sdk);
    }

    @Override
    public void onParticipantsChanged() {
        // bypass if already past active
        if (viewModel.isConsumerEnded() || !viewModel.getConferenceState().isActive()) {
            AppLogger.debug(
                    "VIDEO", logTag, "bypassing participants changed - visitor requested end = "
                            + viewModel.isConsumerEnded() + ". conferenceActive = "
                            + viewModel.getConferenceState().isActive());
            return;
        }

        int participantCount = vidyoAdapter.GetParticipantCount();
        AppLogger.debug("VIDEO", logTag, "Participant Changed count=" + participantCount);

        // Get the Vidyo participant entity ids
        String[] participantsEntityIds = vidyoAdapter.GetParticipantEntityIds();
        // The list counts as populated only when the count is positive and the first id is
        // non-empty; otherwise both presence checks below assume presence.
        boolean hasParticipants = participantCount > 0 && !TextUtils.isEmpty(participantsEntityIds[0]);
        // The console id stands for the consumer and the video session id for the provider; each
        // is matched by exact string equality against the participant ids.
        String consumerEntityId = visitState.getConsoleId();
        String providerEntityId = visitState.getVideoSessionId();
        boolean isConsumerConsoleInConference;
        if (hasParticipants && !TextUtils.isEmpty(consumerEntityId)) {
            boolean valid = false;
            for (String entityId : participantsEntityIds) {
                if (entityId.equals(consumerEntityId)) {
                    valid = true;
                    break;
                }
            }
            if (valid) {
                AppLogger.debug("VIDEO", logTag, "Consumer in conference. entityId=" + consumerEntityId);
                isConsumerConsoleInConference = true;
            } else {
                AppLogger.debug("VIDEO", logTag, "Consumer not in conference. entityId=" + consumerEntityId);
                isConsumerConsoleInConference = false;
            }
        } else {
            // Reached when the list is unpopulated or the consumer id is empty, so an unknown id
            // never hides the video on its own.
            AppLogger.debug("VIDEO", logTag, "Consumer entity id unknown - assume in conference");
            isConsumerConsoleInConference = true;
        }

        boolean isProviderConsoleInConference = false;
        if (hasParticipants && !TextUtils.isEmpty(providerEntityId)) {
            boolean valid = false;
            for (String participantsEntityId : participantsEntityIds) {
                if (participantsEntityId.equals(providerEntityId)) {
                    valid = true;
                    break;
                }
            }
            if (valid) {
                AppLogger.debug("VIDEO", logTag, "Provider in conference. entityId=" + providerEntityId);
                isProviderConsoleInConference = true;
            } else {
                AppLogger.debug("VIDEO", logTag, "Provider not in conference. entityId=" + providerEntityId);
                isProviderConsoleInConference = false;
            }
        } else {
            AppLogger.debug("VIDEO", logTag, "Provider entity id unknown - assume in conference");
            isProviderConsoleInConference = true;
        }
        // Video shows only with at least three participants and both consumer and provider
        // present. Example: count 3 with both ids found keeps video visible and mutes the camera.
        // Count 2, or a provider id absent from the list, hides the video and unmutes the camera,
        // but only if video was visible.
        if (participantCount < 3 || !isConsumerConsoleInConference || !isProviderConsoleInConference) {
            if (visitState.isVideoVisible()) {
                AppLogger.debug("VIDEO", logTag, "participant count < 3 or no consumer or no provider");
                visitState.setVideoVisible(false);
                unmuteCamera();
            }
        } else {
            if (!visitState.isVideoVisible()) {
                AppLogger.debug("VIDEO", logTag, "visitor (participant) connected");
                visitState.setVideoVisible(true);
            }
            // Mute runs on every qualifying change, even when video was already visible, whereas
            // unmute above runs only on the visible-to-hidden transition.
            muteCamera();
        }
        updateControlBar();
    }

    @Override
    public void onVisitEnd() {
        AppLogger.debug("VISIT", logTag, "endNow");
        // Set before logout so that any later participant change returns early at the top of
        // onParticipantsChanged.
        viewModel.setConsumerEnded(true);
        vidyoAdapter.Logout();
        this.getFlow().endVisit();
    }

    @Override
    public void onParticipantUpdated(@NonNull VideoParticipantImpl participant) {
        AppLogger.debug("VISIT", logTag, "onVideoParticipantStatusUpdated");
        // Shows the video without touching the camera mute state; onParticipantRemoved is its
        // hiding counterpart.
        visitState.setVideoVisible(true);
    }

    @Override
    protected void setEncryptedId(String encryptedId) {
        AppLogger.debug("VISIT", logTag, "createConsoleState");
        // Replaces the console state wholesale, then stores the encrypted id as the href that
        // sendConnected and startPolling read as their endpoint.
        visitState = new ParticipantConsoleState(
                visit,
                consoleConfig,
                getPreferredLocale(),
                sdk.getApplicationContext());
        visitState.setGoodieHref(encryptedId);
    }

    @Override
    protected boolean shouldCheckConferenceState() {
        return true;
    }

    @Override
    public void onHidden() {
        // no-op
    }

    @Override
    public void onVisitActive() {
        // Logs out of the video session before failing the flow, in the same order as the other
        // ending paths.
        vidyoAdapter.Logout();
        getFlow().fail();
    }

    @Override
    public void sendConnected() {
        AppLogger.debug("VISIT", logTag, "sendConnected");
        final String pollHref = visitState.getGoodieHref();
        VisitAPI api = resourceUtil.getJsonApi(pollHref, VisitAPI.class);
        // Reports the connected flag as the string "true"; the call is asynchronous, and
        // SendConnectedCallback receives its result along with this presenter.
        api.updateVideoParticipantConnectionStatus(
                sdk.getAnonymousAuth(),
                apiUtil.getEndpoint(pollHref),
                Boolean.TRUE.toString())
                .enqueue(new SendConnectedCallback<>(this));
    }

    @Override
    public void finishVisit() {
        visitState.dismissConsole();
        getFlow().endVisit();
    }

    @Override
    public void startPolling() {
        long interval = consoleConfig.getStatusPollIntervalMs();
        int errorThreshold = consoleConfig.getStatusPollRetriesEndOnly();

        final String pollHref = visitState.getGoodieHref();
        final VisitAPI api = resourceUtil.getRxApi(pollHref, VisitAPI.class);

        // Observed with the host activity as lifecycle owner, so delivery stops when that activity
        // is destroyed; a null emission ends the visit instead of being handled.
        viewModel.startVideoParticipantPolling(
                visit.getHostActivity(),
                sdk,
                api,
                pollHref,
                interval,
                errorThreshold)
                .observe(visit.getHostActivity(), new Observer<VideoParticipantImpl>() {
                    @Override
                    public void onChanged(@Nullable VideoParticipantImpl videoParticipantImpl) {
                        if (videoParticipantImpl == null) {
                            getFlow().endVisit();
                        } else {
                            handlePollResponse(videoParticipantImpl);
                        }
                    }
                });
    }

    @Override
    public void onParticipantRemoved() {
        AppLogger.debug("VISIT", logTag, "onVideoParticipantStatusError");
        visitState.setVideoVisible(false);
    }

    public void handlePollResponse(@NonNull final VideoParticipantImpl videoParticipant) {
        // The base class sees every poll result before the status checks here.
        super.onEntityLoaded(videoParticipant);
        AppLogger.debug("VISIT", logTag, "handling video participant poll response");
        ConferenceState conferenceState = viewModel.getConferenceState();
        // If Visit has ended, log out and end.
        if ("Ended".equals(videoParticipant.getStatus())) {
            AppLogger.debug("VISIT", logTag, "poll response - status = ended");
            vidyoAdapter.Logout();
            getFlow().visitEnded();
        }
        // If Visit has been cancelled, log out and end.
        else if ("Cancelled".equals(videoParticipant.getStatus())) {
            AppLogger.debug("VISIT", logTag, "poll response - status = cancelled");
            vidyoAdapter.Logout();
            getFlow().visitCancelled();
        } else { // keep chugging
            AppLogger.debug("VISIT", logTag, "poll response - not ended or cancelled, so handling");
            // handle provider dock state change
            visitState.setDockState((int) videoParticipant.getDockState().longValue(), !videoParticipant.isDocked());
            // and then either check the conference state or update the control bar
            if (conferenceState.isRetryPending()) {
                AppLogger.debug("VISIT", logTag, "poll response - reset - checking state");
                checkConferenceState();
            } else if (conferenceState.isActive()) {
                AppLogger.debug("VISIT", logTag, "poll response - conf active");
                updateControlBar();
            } else {
                // The enabled flag marks the first poll; clearing it before loginToVidyo sends
                // every later non-active poll to checkConferenceState instead of logging in again.
                if (viewModel.isEnabled()) {
                    // first poll: log in to Vidyo
                    AppLogger.debug("VISIT", logTag, "poll response - first poll - login to vidyo");
                    viewModel.setEnabled(false);
                    loginToVidyo();
                } else {
                    AppLogger.debug("VISIT", logTag, "poll response - conf not active - calling join");
                    checkConferenceState();
                }
            }
        }
    }

    @Override
    protected ParticipantFlow getFlow() {
        // Obtained through ParticipantFlow.create on each call from the current state objects; no
        // flow is kept in a field here.
        return ParticipantFlow.create(visitState, viewModel, viewModel.getVideoState());
    }

    @Override
    protected VisitorStateSnapshot getStateTracker() {
        // Like getFlow, built from the current state objects on each call.
        return VisitorStateSnapshot.create(visitState, viewModel, viewModel.getConferenceState(), viewModel.getVideoState());
    }

}
