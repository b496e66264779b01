// Stands in for the Maps SDK's internal tile coordinates: a zoom level and the tile's column and row.
package com.google.android.m4b.maps.tile;

public final class TileCoords {

    private final int level;
    private final int x;
    private final int y;

    public TileCoords(int level, int x, int y) {
        this.level = level;
        this.x = x;
        this.y = y;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the tile one level up that holds this one, or null at the top level.
     */
    public TileCoords getParent() {
        if (level <= 0) {
            return null;
        }
        return new TileCoords(level - 1, x >> 1, y >> 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileCoords)) {
            return false;
        }
        TileCoords other = (TileCoords) o;
        return level == other.level && x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return (level * 31 + x) * 31 + y;
    }

    @Override
    public String toString() {
        return "[" + level + ":" + x + "," + y + "]";
    }
}
