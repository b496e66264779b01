/*
 * Declares the callbacks a ConferencePlayer's listener gets, from joining, through required
 * participants coming and going, to disconnects, mute and camera changes, and errors.
 */
package com.taldavo.sdk.internal.visitconsole.player;

/**
 * Events reported by a {@link ConferencePlayer} while a conference runs.
 */
public interface ConferenceEvents {

    /**
     * The connection-state callbacks each receive a ConferencePlayerMetrics, while the speaker,
     * mute and camera callbacks receive only the values that changed.
     */
    void onJoinedConference(String participantId, ConferencePlayerMetrics metrics);

    void onConferenceStarted(String participantId, ConferencePlayerMetrics metrics);

    void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics);

    void onConferenceRequiredParticipantLeft(ConferencePlayerMetrics metrics);

    void onConferenceDisconnected(ConferencePlayerMetrics metrics);

    void onConferenceSpeakerChanged(String speakerId, String speakerName);

    void onConferenceAudioMuted(boolean isMuted);

    void onConferenceMicrophoneMuted(boolean isMuted);

    void onConferenceCameraMuted(boolean isMuted);

    void onConferenceCameraSwitched(int cameraType, String deviceName);

    void onConferenceError(ConferenceError error);
}
