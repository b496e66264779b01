/*
 * Runs the video console of a guest invited to a visit on top of ConferenceViewModel, with a
 * VideoParticipantPresenter as its repository. configure creates the presenter, and configureState
 * subscribes to its observe stream, whose results onResponse sorts by code. Player events drive
 * the rest: a started conference sends the connected notice, all required participants joining
 * starts the conference, and a required participant leaving shows the reconnecting screen. The
 * participant's polled status decides when the conference controls stop and what goes to the
 * result reporter.
 */
package com.taldavo.sdk.internal.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.viewmodel.snapshot.GuestLeftVisitState;
import com.taldavo.sdk.internal.entity.visit.Conference;
import com.taldavo.sdk.internal.entity.visit.ConferenceParticipant;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.monitor.TimeoutManager;
import com.taldavo.sdk.internal.presenter.VideoParticipantPresenter;
import com.taldavo.sdk.internal.result.GuestResultReporter;
import com.taldavo.sdk.internal.visit.model.VideoParticipantResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

import io.reactivex.disposables.Disposable;

/**
 * ViewModel of the video console of a guest invited to a visit
 */
public class GuestViewModel extends ConferenceViewModel<VideoParticipantPresenter, VideoParticipantImpl> {
    private static final String TAG = "com.taldavo.sdk.internal.e.p.e";

    public GuestViewModel(Application application, VideoConfig config) {
        super(application, config);
    }

    @Override
    protected void configure(VideoConfig config) {
        super.configure(config);
        // configureState and the conference callbacks reach this presenter through
        // visitRepository.
        visitRepository = VideoParticipantPresenter.create();
    }

    @Override
    protected void configureState(final VideoConfig config) {
        super.configureState(config);
        // a guest cannot invite guests
        visitStatus.setVisible(false);

        // Each result of the presenter's stream goes to onResponse, and the subscription is kept
        // in disposables together with the others.
        Disposable disposable = visitRepository.observe(config)
                .subscribe(this::onResponse);

        disposables.add(disposable);
    }

    @Override
    protected void attachConnectionMonitor(Context context) {
        super.attachConnectionMonitor(context);

        // Set up after the base class's monitor so the guest console also gets its own
        // TimeoutManager, attached to this view model.
        backgroundTimer = new TimeoutManager(context, false);
        backgroundTimer.attach(this);
    }

    @Override
    protected int getVisitLayout() {
        return R.string.awsdk_guest_console_exit;
    }

    @Override
    protected String getVisitTag() {
        return TAG;
    }

    @Override
    protected GuestLeftVisitState createVisitDataSource() {
        return GuestLeftVisitState.create(this);
    }

    @Override
    protected GuestResultReporter getVisitController() {
        return GuestResultReporter.create(this);
    }

    @Override
    public void endVisit(boolean doEnd) {
        super.endVisit(doEnd);
        // Only a real end stops the conference controls and the metrics and calls
        // reportGuestDeclined; with doEnd false only the base class acts.
        if (doEnd) {
            logInfo("guest left the visit");
            visitControls.setConferenceActive(false);
            playerMetrics.setConferenceActive(false);
            getVisitController().reportGuestDeclined();
        }
    }

    @Override
    public void onConferenceStarted(final String vendorId, final ConferencePlayerMetrics metrics) {
        super.onConferenceStarted(vendorId, metrics);
        logInfo("send connected");
        // Tells the server the guest's video is ready as soon as the conference starts, after the
        // base class has handled the event.
        visitRepository.onVideoReady();
    }

    @Override
    public void onConferenceAllRequiredParticipantsJoined(final ConferencePlayerMetrics metrics) {
        super.onConferenceAllRequiredParticipantsJoined(metrics);
        resetConferenceFlags();
        startConference();
    }

    @Override
    public void onConferenceRequiredParticipantLeft(final ConferencePlayerMetrics metrics) {
        super.onConferenceRequiredParticipantLeft(metrics);
        // The reconnecting screen, with the provider's name, is shown through scheduleAction
        // rather than called directly.
        scheduleAction(this::notifyRequiredParticipantLeftInternal);
    }

    private void notifyRequiredParticipantLeftInternal() throws Exception {
        connectingScreen.showReconnecting(getProviderName());
    }

    private void onResponse(Object o) throws Exception {
        final VideoParticipantResult result = (VideoParticipantResult) o;
        onOperationResult(result);

        // onOperationResult sees every result first. Only codes 0 and 2 do anything beyond that: 0
        // passes the value to onParticipantUpdated when the status is 0 and otherwise logs and
        // reports an error, and 2 only logs. Code 9 is ignored, and any other code is logged as
        // unknown.
        switch (result.getCode()) {
            case 0:
                if (result.getStatus() == 0) {
                    onParticipantUpdated(result.getValue());
                } else {
                    logErrorWithCause("video participant poll error", result.getError());
                    getVisitController().reportError();
                }
                break;
            case 2:
                if (result.getStatus() == 0) {
                    logInfo("send connected ok");
                } else {
                    logErrorWithCause("send connected error", result.getError());
                }
                break;
            case 9:
                break;
            default:
                logError("onDataChanged - unknown request type");
                break;
        }
    }

    private void onParticipantUpdated(final VideoParticipantImpl participant) {
        // The status strings are compared with equals called on the constant, so a null status
        // falls through to the conference branch.
        if ("Ended".equals(participant.getStatus())) {
            logInfo("visit ended");
            visitControls.setConferenceActive(false);
            getVisitController().reportGuestJoined();
        } else if ("Cancelled".equals(participant.getStatus())) {
            logInfo("visit cancelled");
            visitControls.setConferenceActive(false);
            getVisitController().reportGuestLeft();
        } else {
            final Conference conference = participant.getConference();
            // Without a conference nothing changes. A missing member or provider passes null in
            // its place, e.g. a conference with only a provider gives (null, the provider's
            // lower-case vendor id).
            if (conference != null) {
                final ConferenceParticipant member = conference.getMemberParticipant();
                final ConferenceParticipant provider = conference.getProviderParticipant();
                visitControls.setRequiredParticipants(member != null ? member.getLowerCaseVendorId() : null,
                        provider != null ? provider.getLowerCaseVendorId() : null);
            }
        }
    }

    public static class VideoViewModelFactory implements ViewModelProvider.Factory {
        private Application application;
        private VideoConfig config;

        public VideoViewModelFactory(Application application, VideoConfig config) {
            this.application = application;
            this.config = config;
        }

        /**
         * Ignores modelClass and always builds a GuestViewModel from the application and config it
         * was given.
         */
        @Override
        public GuestViewModel create(Class modelClass) {
            return new GuestViewModel(application, config);
        }
    }
}
