// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the camera source of the local video track (no frames).
package org.webrtc;

/**
 * The source of the local video track.
 */
public class VideoSource extends MediaSource {

    /**
     * Drops every report, unlike the library's source.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
        }
    };

    VideoSource() {
    }

    /**
     * The observer a capturer reports to.
     */
    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
