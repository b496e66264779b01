// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a media track: it carries no media, only its kind.
package org.webrtc;

/**
 * An audio or video track.
 */
public class MediaStreamTrack {

    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    private final String kind;

    MediaStreamTrack(String kind) {
        this.kind = kind;
    }

    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        // Always true and changes nothing.
        return true;
    }

    public void dispose() {
    }
}
