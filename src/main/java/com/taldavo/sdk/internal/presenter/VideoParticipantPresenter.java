/*
 * Presenter for a video participant: it creates a VideoParticipantController for the session and
 * tells it when the participant's video is ready.
 */
package com.taldavo.sdk.internal.presenter;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.visit.controller.VideoParticipantController;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

public class VideoParticipantPresenter extends VisitPresenter<VideoParticipantController, VideoParticipantImpl> {

    public static VideoParticipantPresenter create() {
        return new VideoParticipantPresenter();
    }

    public void onVideoReady() {
        // Relies on the session created by observe; before that, session is null.
        session.sendConnected();
    }

    @Override
    public VideoParticipantController createSession(VideoConfig config) {
        return new VideoParticipantController(config);
    }
}
