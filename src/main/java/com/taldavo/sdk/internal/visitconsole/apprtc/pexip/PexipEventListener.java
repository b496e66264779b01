/*
 * Declares one callback for each kind of server-sent event of a Pexip conference, each taking the
 * parsed entity of that event, or nothing when the event has no payload. Loss of the event
 * connection comes through onConnectionError and onConnectionClosed, and participant changes come
 * through the create, update and delete calls.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;

import java.util.List;

/**
 * Listener of the server-sent events of a Pexip conference.
 */
public interface PexipEventListener {

    void onConnectionError();

    void onConnectionClosed();

    void onConferenceUpdate(PexipConferenceUpdated pexipConferenceUpdated);

    void onLayout(PexipLayout pexipLayout);

    void onPresenter(PexipPresenter pexipPresenter);

    /**
     * Presentation stop and frame events carry no payload, unlike onPresenter.
     */
    void onPresentationStop();

    void onPresentationFrame();

    void onMessageReceived(PexipChatMessage pexipChatMessage);

    /**
     * One stage event carries the whole list of stages at once.
     */
    void onStage(List<PexipStage> pexipStages);

    void onCallDisconnected(PexipCallDisconnected pexipCallDisconnected);

    void onDisconnect(PexipDisconnect pexipDisconnect);

    void onParticipantSyncBegin();

    void onParticipantSyncEnd();

    void onParticipantCreate(PexipParticipant pexipParticipant);

    void onParticipantUpdate(PexipParticipant pexipParticipant);

    /**
     * A deletion carries only the participant's id holder, not the full PexipParticipant given on
     * create and update.
     */
    void onParticipantDelete(PexipParticipantUuid pexipParticipantUuid);
}
