// Stands in for the Maps SDK's internal overlay of raster tiles (renderer part; draws nothing).
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.an.bh;
import com.google.android.m4b.maps.at.l;
import com.google.android.maps.cache.dq;

public class ce extends ca {

    ce(bh layer, int tileSize, int dpi, dq dataStore, l tileCache) {
        super(layer, tileSize, dpi, dataStore, tileCache);
    }
}
