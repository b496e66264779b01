// Stands in for the Maps SDK's internal tile transforms (renderer part). This stand-in draws nothing,
// so it computes and applies no transform.
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.geometry.WorldPoint;

import javax.microedition.khronos.opengles.GL10;

public final class TileTransforms {

    private TileTransforms() {
    }

    public static void computeTransform(Camera camera, WorldPoint origin, int tileSize, float[] transform) {
    }

    public static void applyTransform(GL10 gl, float[] transform) {
    }
}
