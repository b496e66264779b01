// Stands in for the Maps SDK's internal in-memory tile cache (tile-cache part; the stand-in holds no tiles).
package com.google.android.m4b.maps.at;

import android.content.Context;

import com.google.android.m4b.maps.bc.d_2;
import com.google.android.maps.cache.dq;

public final class l {

    private final Context context;
    private final dq dataStore;
    private final d_2.Services services;

    public l(Context context, dq dataStore, d_2.Services services, com.google.android.m4b.maps.z.v threadCheck) {
        this.context = context;
        this.dataStore = dataStore;
        this.services = services;
    }

    /** Empties the cache. */
    public void c() {
    }
}
