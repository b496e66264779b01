// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the texture capture thread of the camera (none is started).
package org.webrtc;

/**
 * The surface a camera captures into.
 */
public class SurfaceTextureHelper {

    private SurfaceTextureHelper() {
    }

    /**
     * Creates the helper for a capture thread named {@code threadName}.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Never null; the library can return null.
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
