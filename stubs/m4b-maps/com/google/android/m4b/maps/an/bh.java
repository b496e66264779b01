// Stands in for the Maps SDK's internal keys of tile layers (base map, satellite, terrain, ...).
package com.google.android.m4b.maps.an;

public final class bh {

    /** the base (normal) map */
    public static final bh a = new bh("base");
    /** the base map's other look */
    public static final bh b = new bh("base-alternate");
    /** satellite imagery */
    public static final bh d = new bh("satellite");
    /** terrain */
    public static final bh e = new bh("terrain");
    /** raster tiles */
    public static final bh f = new bh("raster");
    /** styled tiles fetched ahead */
    public static final bh h = new bh("prefetch");

    private final String name;

    public bh(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
