// Stands in for the Maps SDK's internal placed label (renderer part): what a label placer sorts and tests.
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.geometry.Footprint;
import com.google.android.m4b.maps.geometry.VisibleRegion;
import com.google.android.m4b.maps.labeling.LabelSource;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureStyle;
import com.google.android.m4b.maps.render.ResourceManager;

public abstract class BatchBuffer {

    /**
     * The text size of a feature's style (10 without one), scaled, kept between the bounds and
     * multiplied by the screen density.
     */
    public static float computeTextSize(FeatureStyle style, float scale, int minSize, int maxSize,
            float density) {
        int size = style != null && style.hasTextStyle() ? style.getTextStyle().getSize() : 10;
        float scaled = Math.max(minSize, Math.min(maxSize, size * scale));
        return scaled * density;
    }

    public abstract String getKey();

    public abstract Feature getFeature();

    public abstract LabelSource getSource();

    public abstract int getZIndex();

    public abstract boolean isSticky();

    public abstract float getMinZoom();

    public abstract float getMaxZoom();

    public abstract float getScreenArea();

    public abstract Footprint getFootprint();

    public abstract boolean isVisible(VisibleRegion region);

    /** Lays the label out for the camera; false when it cannot be shown. */
    public abstract boolean prepare(Camera camera, ResourceManager resources);

    /** Moves the label to its next possible place; false when there is none. */
    public abstract boolean nextPlacement(Camera camera, ResourceManager resources);

    public abstract void release(ResourceManager resources);

    public abstract void setAlpha(int alpha);

    public abstract void setFadeIn(boolean fadeIn);
}
