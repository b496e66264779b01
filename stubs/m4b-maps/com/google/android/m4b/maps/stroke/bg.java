// Stands in for the Maps SDK's internal overlay of indoor tiles (renderer part; draws nothing).
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.at.l;
import com.google.android.maps.cache.dq;

public class bg extends ca {

    private com.google.android.m4b.maps.al.o indoorTiles;

    bg(int tileSize, int dpi, com.google.android.m4b.maps.al.o indoorTiles, dq dataStore, l tileCache) {
        super(null, tileSize, dpi, dataStore, tileCache);
        this.indoorTiles = indoorTiles;
    }

    /** Stops following the indoor tiles. */
    public void i() {
        indoorTiles = null;
    }
}
