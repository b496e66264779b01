// Stands in for the Maps SDK's internal visible region grown by a margin.
package com.google.android.m4b.maps.geometry;

public final class ExpandedRegion {

    private final BoundingBox bounds;

    public ExpandedRegion(BoundingBox bounds) {
        this.bounds = bounds;
    }

    public boolean intersects(BoundingBox box) {
        return bounds.intersects(box);
    }
}
