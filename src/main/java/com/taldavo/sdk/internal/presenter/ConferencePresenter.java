/*
 * Presenter for the main visit conference: it builds a VisitController from the video config and
 * forwards each user action to it. For actions that end, wrap up or report on the visit, it keeps
 * the inherited VisitTracker in step. Every method here uses the inherited session, which stays
 * null until observe has run, so observe must come first.
 */
package com.taldavo.sdk.internal.presenter;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visit.controller.VisitController;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

import java.util.List;

public class ConferencePresenter extends VisitPresenter<VisitController, VisitImpl> {

    private ConferencePresenter (){
        super();
    }

    public static ConferencePresenter getInstance() {
        // Returns a new presenter each time; nothing is cached, so each caller gets its own
        // session and tracker.
        return new ConferencePresenter();
    }

    public void sendMetrics(ConferencePlayerMetrics playerMetrics) {
        // The tracker's consumer-ended flag goes with the metrics, so metrics sent after endVisit
        // carry true.
        session.sendMetrics(playerMetrics, tracker.isConsumerEnded());
    }

    public void endVisit() {
        // Marked before the end request so that any later sendMetrics call already sees the flag
        // set.
        tracker.markConsumerEnded();
        session.endVisit();
    }

    public void requestGuestInvites() {
        session.fetchGuestInvites();
    }

    public void requestCallMeBack() {
        session.initiateIvr();
    }

    public void wrapUp() {
        // The tracker is marked as ending first, then the session is disposed before the wrap-up
        // request is sent.
        tracker.markEnding();
        session.dispose();
        session.wrapUp();
    }


    @Override
    public VisitController createSession(VideoConfig config) {
        return new VisitController(config);
    }

    public void sendConnected(boolean connected, @Nullable String message) {
        session.sendConnected(connected, message);
    }

    public void inviteGuests(List<String> participants) {
        session.inviteGuests(participants);
    }

    public void confirmExtension(boolean active) {
        session.confirmExtension(active);
    }

    public void cancelVisit(ConferencePlayerMetrics metrics) {
        // Metrics go out before the cancel request, so the last player state is sent ahead of the
        // cancellation.
        sendMetrics(metrics);
        session.cancelVisit();
    }

    public void addChatMessage(long participantId, String displayName) {
        session.addChatMessage(participantId, displayName);
    }
}
