// Stands in for the Maps SDK's internal bounds of a tile: its level, world origin and size.
package com.google.android.m4b.maps.geometry;

public final class TileBounds {

    private final int level;
    private final WorldPoint origin;
    private final int size;

    public TileBounds(int level, WorldPoint origin, int size) {
        this.level = level;
        this.origin = origin;
        this.size = size;
    }

    public int getLevel() {
        return level;
    }

    public WorldPoint getOrigin() {
        return origin;
    }

    public int getSize() {
        return size;
    }
}
