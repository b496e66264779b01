package com.taldavo.android.member.entities.participant;

/**
 * The response holding a {@link VideoParticipant}.
 */
public class VideoParticipantWrapper {

    private VideoParticipant videoParticipant;

    /**
     * Null if never set, so callers check before use.
     */
    public VideoParticipant getVideoParticipant() {
        return videoParticipant;
    }
}
