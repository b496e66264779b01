// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a receiver of video frames.
package org.webrtc;

/**
 * Receives the frames of a video track.
 */
public interface VideoSink {

    void onFrame(VideoFrame frame);
}
