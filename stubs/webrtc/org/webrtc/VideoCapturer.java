// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a video capturer.
package org.webrtc;

import android.content.Context;

/**
 * Produces the frames of a video source.
 */
public interface VideoCapturer {

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    boolean isScreencast();
}
