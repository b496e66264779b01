// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for an audio track (no audio).
package org.webrtc;

/**
 * An audio track.
 */
public class AudioTrack extends MediaStreamTrack {

    AudioTrack() {
        super(AUDIO_TRACK_KIND);
    }
}
