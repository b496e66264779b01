// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the receiver of a remote track.
package org.webrtc;

/**
 * Receives one remote track.
 */
public class RtpReceiver {

    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
