// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the view that renders video: an empty SurfaceView that drops the frames it is given.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A view that shows a video track; here it draws nothing.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    /**
     * Prepares the renderer on the shared context.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    /**
     * Clears the shown frame.
     */
    public void clearImage() {
    }

    /**
     * Releases the renderer.
     */
    public void release() {
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }
}
