// Stands in for the Maps SDK's internal camera of the vector renderer (renderer part).
package com.google.android.m4b.maps.camera;

import com.google.android.m4b.maps.geometry.WorldPoint;

public interface Camera {

    float getZoom();

    float getLabelZoom();

    float getTilt();

    float getBearing();

    /** Screen density (pixels a density-independent pixel). */
    float getDensity();

    /** Size of a screen pixel in world units. */
    float getPixelSize();

    int getWidth();

    int getHeight();

    WorldPoint getTarget();

    /** Changes each time the camera moves. */
    long getVersion();

    boolean isMoving();

    /** Writes the screen position of the point into {@code out[0]} and {@code out[1]}. */
    void toScreen(WorldPoint point, float[] out);

    WorldPoint fromScreen(int x, int y);
}
