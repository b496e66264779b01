// Stands in for the Maps SDK's internal polyline simplification tolerances.
package com.google.android.m4b.maps.au;

public final class aa {

    private aa() {
    }

    /**
     * The simplification tolerance at the zoom: a screen pixel in world units (the world is 2^30
     * units wide, a zoom-0 tile 256 pixels).
     */
    public static int a(int zoom, boolean closed) {
        return 1 << Math.max(22 - zoom, 0);
    }
}
