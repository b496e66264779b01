// Stands in for the Maps SDK's internal debug layer (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.stroke.RenderPass;

public final class DebugLayer {

    public static final DebugLayer INSTANCE = new DebugLayer();

    private DebugLayer() {
    }

    public static void prepare(DrawContext context, RenderPass pass) {
    }

    public void draw(DrawContext context, Camera camera, RenderPass pass) {
    }
}
