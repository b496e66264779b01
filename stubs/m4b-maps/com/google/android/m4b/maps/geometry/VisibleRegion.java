// Stands in for the Maps SDK's internal visible region of the map, in screen coordinates.
package com.google.android.m4b.maps.geometry;

public final class VisibleRegion {

    private final BoundingBox bounds;
    private final ExpandedRegion expanded;

    public VisibleRegion(BoundingBox bounds, BoundingBox expandedBounds) {
        this.bounds = bounds;
        this.expanded = new ExpandedRegion(expandedBounds);
    }

    public ExpandedRegion getExpanded() {
        return expanded;
    }

    public BoundingBox getClipArea() {
        return bounds;
    }

    public boolean intersects(BoundingBox box) {
        return bounds.intersects(box);
    }

    public boolean contains(Point2D point) {
        return bounds.contains(point.x, point.y);
    }
}
