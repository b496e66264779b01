// Stands in for the Maps SDK's internal footprint of a label on the screen: its bounding box.
package com.google.android.m4b.maps.geometry;

public final class Footprint {

    private final BoundingBox bounds;

    public Footprint(BoundingBox bounds) {
        this.bounds = bounds;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    public boolean overlaps(Footprint other) {
        return bounds.intersects(other.bounds);
    }
}
