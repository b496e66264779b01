// Stands in for the Maps SDK's internal exclusion area: screen boxes where labels are not placed.
package com.google.android.m4b.maps.geometry;

import java.util.ArrayList;
import java.util.List;

public class ExclusionArea {

    final List<BoundingBox> areas = new ArrayList<>();

    public ExclusionArea() {
    }

    /**
     * Whether the footprint overlaps one of the boxes.
     */
    public boolean covers(Footprint footprint) {
        for (BoundingBox area : areas) {
            if (area.intersects(footprint.getBounds())) {
                return true;
            }
        }
        return false;
    }

    public boolean containsPoint(Point2D point) {
        for (BoundingBox area : areas) {
            if (area.contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }
}
