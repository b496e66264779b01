// Stands in for the Maps SDK's internal point in world coordinates.
package com.google.android.m4b.maps.geometry;

public final class WorldPoint {

    public final int x;
    public final int y;

    public WorldPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
