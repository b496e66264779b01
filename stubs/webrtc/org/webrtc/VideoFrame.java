// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a video frame; none is ever produced.
package org.webrtc;

/**
 * A video frame.
 */
public class VideoFrame {
}
