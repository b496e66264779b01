/*
 * View model that owns a VisitPoller and relays its results into its own live data, so observers
 * stay attached to this model rather than to the poller. It is also the PollController the poller
 * calls back: it holds the failure count, the consumer-ended flag and the running flag, and it
 * tells the EntityListener when a poll yields nothing. initialize must run before any poll reports
 * failure, because the failure paths call the listener it sets. Visit and video participant polls
 * share one failure counter and one maxPollFailures value, and starting either poll resets the
 * counter.
 */
package com.taldavo.sdk.internal.visit.poll;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.vidyo.EntityListener;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.ConsoleConfig;
import com.taldavo.sdk.internal.console.state.VideoState;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.util.AppLogger;

public class PollState extends AndroidViewModel implements PollController {

    private static final String TAG = "com.taldavo.sdk.internal.a.i.e";

    /**
     * One poller serves both polls, so clearing this model stops both.
     */
    private final VisitPoller visitPoller = new VisitPoller();
    private final VisitLiveData visitLiveData = new VisitLiveData();
    private final VideoParticipantLiveData videoParticipantLiveData = new VideoParticipantLiveData();
    /**
     * Outgoing copy of the single status check; singlePoll detaches the owner's observers after
     * each value.
     */
    private final VisitLiveData singlePollLiveData = new VisitLiveData();
    private EntityListener entityListener;
    private VideoState videoState;
    private ConferenceState conferenceState;
    // false after a poll returned nothing.
    private boolean pollRunning = true;
    // poll failure counter
    private int pollFailureCount = 0;
    private boolean enabled = true;
    // consumer ended flag.
    private boolean consumerEnded = false;
    // maximum poll failures allowed
    private int maxPollFailures = 0;

    public PollState(@NonNull final Application application) {
        super(application);
    }

    public ConferenceState getConferenceState() {
        return conferenceState;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void resetFailureCount() {
        pollFailureCount = 0;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        visitPoller.stopPolling();
    }

    /**
     * Must run before polling starts. The listener set here is called on poll failure, and new
     * conference and video states replace any earlier ones.
     */
    public void initialize(EntityListener entityListener, ConsoleConfig consoleConfig) {
        this.entityListener = entityListener;
        this.conferenceState = new ConferenceState(consoleConfig);
        this.videoState = new VideoState(consoleConfig);
    }

    /**
     * Sets the limit and clears the counter, then relays each poller value to visitLiveData. A
     * null value marks polling as stopped and triggers onNetworkConnectionTimeout before observers
     * see the null.
     */
    public VisitLiveData startVisitPolling(final LifecycleOwner owner, final AWSDKImpl awsdkImpl, final VisitAPI visitAPI,
            final String visitId, final long pollFrequency, final int maxPollFailures) {
        AppLogger.debug("VISIT", TAG, "start() visitViewModel - interval = " + pollFrequency);
        this.maxPollFailures = maxPollFailures;
        resetFailureCount();

        visitPoller.startVisitPoll(awsdkImpl, this, visitAPI, visitId, pollFrequency, maxPollFailures).observe(owner,
                new Observer<VisitImpl>() {
                    @Override
                    public void onChanged(@Nullable final VisitImpl visit) {
                        setPollRunning(visit != null);
                        visitLiveData.setValue(visit);
                    }
                });

        return visitLiveData;
    }

    @Override
    public boolean isConsumerEnded() {
        return consumerEnded;
    }

    public boolean isPollRunning() {
        return pollRunning;
    }

    public void setConsumerEnded(boolean consumerEnded) {
        this.consumerEnded = consumerEnded;
    }

    /**
     * Same relay as startVisitPolling, for participant results. It also resets the shared failure
     * counter that a running visit poll uses.
     */
    public VideoParticipantLiveData startVideoParticipantPolling(final LifecycleOwner owner, final AWSDKImpl awsdkImpl,
            final VisitAPI visitAPI, final String visitId, final long pollFrequency, final int maxFailures) {
        AppLogger.debug("VISIT", TAG, "videoparticipant visitViewModel starting - interval = " + pollFrequency);
        this.maxPollFailures = maxFailures;
        resetFailureCount();

        visitPoller.startVideoParticipantPoll(awsdkImpl, this, visitAPI, visitId, pollFrequency, maxFailures)
                .observe(owner, new Observer<VideoParticipantImpl>() {
                    @Override
                    public void onChanged(@Nullable final VideoParticipantImpl videoParticipant) {
                        setPollRunning(videoParticipant != null);
                        videoParticipantLiveData.setValue(videoParticipant);
                    }
                });

        return videoParticipantLiveData;
    }

    @Override
    public void incrementFailureCount() {
        pollFailureCount++;
        AppLogger.debug("VISIT", TAG, "incremented poll failure count to " + pollFailureCount + " of " + maxPollFailures);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Fires one request whose result reaches observers only through singlePoll.
     */
    public void pollVisitOnce(final AWSDKImpl awsdkImpl, final VisitAPI visitAPI, final String visitId) {
        visitPoller.fetchVisitStatus(awsdkImpl, visitAPI, visitId);
    }

    public void removeVisitObservers(LifecycleOwner owner) {
        visitLiveData.removeObservers(owner);
    }

    /**
     * Relays the next single-check result once. Earlier relays for this owner are removed first,
     * so repeated calls keep only one. After a value is passed on, the owner's observers on the
     * returned live data are removed.
     */
    public VisitLiveData singlePoll(final LifecycleOwner owner) {
        AppLogger.debug("VISIT", TAG, "singlePoll");
        visitPoller.getSinglePollLiveData().removeObservers(owner);
        visitPoller.getSinglePollLiveData().observe(owner, new Observer<VisitImpl>() {
            @Override
            public void onChanged(@Nullable final VisitImpl visit) {
                setPollRunning(visit != null);

                // A failed check gives the listener onNetworkConnectionTimeout from
                // setPollRunning, followed by onConnectivityChange.
                if (visit == null) {
                    entityListener.onConnectivityChange();
                }

                singlePollLiveData.setValue(visit);

                singlePollLiveData.removeObservers(owner);
            }
        });

        return singlePollLiveData;
    }

    @Override
    public void setPollRunning(boolean pollStatus) {
        this.pollRunning = pollStatus;

        // tell the listener when a poll failed.
        if (!pollStatus) {
            entityListener.onNetworkConnectionTimeout();
        }
    }

    @Override
    public int getPollFailureCount() {
        return pollFailureCount;
    }
}
