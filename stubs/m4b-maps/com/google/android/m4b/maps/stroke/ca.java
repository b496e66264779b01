// Stands in for the Maps SDK's internal tile overlay of the map view: the tiles of one layer (renderer
// part; the stand-in draws and fetches nothing, it keeps what it is made of).
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.an.bh;
import com.google.android.m4b.maps.at.l;
import com.google.android.maps.cache.dq;

public class ca extends com.google.android.m4b.maps.au.x {

    private final bh layer;
    private final int tileSize;
    private final int dpi;
    private final dq dataStore;
    private final l tileCache;
    private String style;

    ca(bh layer, int tileSize, int dpi, dq dataStore, l tileCache) {
        this.layer = layer;
        this.tileSize = tileSize;
        this.dpi = dpi;
        this.dataStore = dataStore;
        this.tileCache = tileCache;
    }

    /** An overlay of the layer's tiles. */
    public static ca a(bh layer, int tileSize, int dpi, dq dataStore, l tileCache) {
        return new ca(layer, tileSize, dpi, dataStore, tileCache);
    }

    /** An overlay of the layer's tiles, fetched ahead. */
    public static ca b(bh layer, int tileSize, int dpi, dq dataStore, l tileCache) {
        return new ca(layer, tileSize, dpi, dataStore, tileCache);
    }

    /** An overlay of the layer's tiles in the style. */
    public static ca a(bh layer, int tileSize, int dpi, dq dataStore, l tileCache, String style) {
        ca overlay = new ca(layer, tileSize, dpi, dataStore, tileCache);
        overlay.style = style;
        return overlay;
    }

    /** An overlay of the layer's tiles in the style, from another data store. */
    public static ca a(dq source, bh layer, int tileSize, int dpi, dq dataStore, l tileCache, String style) {
        ca overlay = new ca(layer, tileSize, dpi, source, tileCache);
        overlay.style = style;
        return overlay;
    }

    /** An overlay of raster tiles. */
    public static ce a(int tileSize, int dpi, bh layer, dq dataStore, l tileCache) {
        return new ce(layer, tileSize, dpi, dataStore, tileCache);
    }

    /** An overlay of indoor tiles. */
    public static ca a(int tileSize, int dpi, com.google.android.m4b.maps.al.o indoorTiles, dq dataStore,
            l tileCache) {
        return new bg(tileSize, dpi, indoorTiles, dataStore, tileCache);
    }

    /** Sets the overlay's style. */
    public void a(String style) {
        this.style = style;
    }

    /** the overlay's data store */
    public dq p() {
        return dataStore;
    }
}
