// Stands in for the Maps SDK's internal style of the labels of an indoor level's shapes.
package com.google.android.m4b.maps.vector;

public final class LabelStyle {

    private final float minDistance;
    private final float maxDistance;
    private final boolean below;
    private final float minOffset;
    private final float maxOffset;
    private final boolean outlined;
    private final float angle;
    private final int color;

    public LabelStyle(float minDistance, float maxDistance, boolean below, float minOffset,
            float maxOffset, boolean outlined, float angle, int color) {
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.below = below;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.outlined = outlined;
        this.angle = angle;
        this.color = color;
    }
}
