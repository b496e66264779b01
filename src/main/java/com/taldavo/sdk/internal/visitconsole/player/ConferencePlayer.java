/*
 * Operations the conference view calls on its player: setup from a video config, lifecycle steps
 * from pause to release, muting of microphone, camera and audio, camera choice, and the set of
 * required participant ids.
 */
package com.taldavo.sdk.internal.visitconsole.player;

import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.util.Set;

public interface ConferencePlayer {
    void init(VideoConfig config);

    void end();

    void reload();

    void pause();

    void resume();

    void release();

    void setRemoteLogger(LogSink remoteLogger);

    void switchCamera();

    void muteMicrophone(boolean muted);

    void muteCamera(boolean muted);

    void muteAudio(boolean muted);

    void updateRequiredParticipantIds(Set<String> participantIds);

    void setCurrentCameraDeviceName(String deviceName);
}
