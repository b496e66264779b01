// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the receiver of a capturer's start, stop and frames.
package org.webrtc;

/**
 * Receives what a video capturer produces.
 */
public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
