// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the renderer settings shared by the video views.
package org.webrtc;

/**
 * Settings shared by the video renderers.
 */
public class RendererCommon {

    /**
     * How a video frame is fitted into its view.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /**
     * Receives renderer events (none are sent: nothing is rendered).
     */
    public interface RendererEvents {
    }
}
