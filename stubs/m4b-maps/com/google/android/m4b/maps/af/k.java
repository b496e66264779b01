// Stands in for the Maps SDK's internal indoor controller of the map view (the stand-in shows no indoor maps).
package com.google.android.m4b.maps.af;

import com.google.android.maps.cache.bv;

final class k implements bv {

    private final com.google.android.m4b.maps.al.o indoorTiles;
    private boolean enabled;

    k(com.google.android.m4b.maps.al.o indoorTiles) {
        this.indoorTiles = indoorTiles;
    }

    /** Turns indoor maps on; true when they can be shown. */
    boolean a() {
        enabled = true;
        return true;
    }

    /** Turns indoor maps off. */
    void b() {
        enabled = false;
    }

    /** whether indoor maps are on */
    boolean d() {
        return enabled;
    }

    /** the indoor tiles' observer */
    com.google.android.m4b.maps.al.o e() {
        return indoorTiles;
    }
}
