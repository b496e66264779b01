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

    public static ConferencePresenter create() {
        return new ConferencePresenter();
    }

    public void reportPlayerMetrics(ConferencePlayerMetrics playerMetrics) {
        session.sendMetrics2(playerMetrics, tracker.isActive());
    }

    public void  start() {
        tracker.resume();
        session.endVisit2();
    }

    public void onParticipantLeft() {
        session.fetchGuestInvites();
    }

    public void onParticipantJoined() {
        session.initiateIvr2();
    }

    public void finish () {
        tracker.stop();
        session.dispose2();
        session.wrapUp2();
    }


    @Override
    public VisitController createSession(VideoConfig config) {
        return new VisitController(config);
    }

    public void setProviderStatus(boolean connected, @Nullable String message) {
        session.sendConnected2(connected, message);
    }

    public void setParticipants(List<String> participants) {
        session.inviteGuests2(participants);
    }

    public void setActive(boolean active) {
        session.confirmExtension2(active);
    }

    public void finishWithMetrics(ConferencePlayerMetrics metrics) {
        reportPlayerMetrics(metrics);
        session.cancelVisit();
    }

    public void setParticipantId(long participantId, String displayName) {
        session.addChatMessage2(participantId, displayName);
    }
}
