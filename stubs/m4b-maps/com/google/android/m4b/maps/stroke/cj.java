// Stands in for the Maps SDK's internal prefetch of a layer's tiles (tile-cache part; the stand-in
// fetches nothing).
package com.google.android.m4b.maps.stroke;

import android.content.Context;

import com.google.android.m4b.maps.an.bh;
import com.google.android.maps.cache.dq;
import com.google.android.maps.cache.ev;

public final class cj {

    private cj() {
    }

    public static void a(bh layer, Context context, String apiKey, String packageName, int tileSize,
            int dpi, com.google.android.m4b.maps.ab.q cacheProvider, dq dataStore,
            com.google.android.m4b.maps.at.k renderer, ev buildingSource, String style) {
    }
}
