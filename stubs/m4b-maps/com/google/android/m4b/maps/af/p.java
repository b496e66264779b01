// Stands in for the Maps SDK's internal overlay controller of the map view (renderer part; draws nothing).
package com.google.android.m4b.maps.af;

import com.google.android.maps.cache.dd;

import java.util.concurrent.ScheduledExecutorService;

final class p extends com.google.android.m4b.maps.au.x implements dd {

    private final am view;
    private final com.google.android.m4b.maps.bc.aq config;
    private final ScheduledExecutorService executor;
    private final com.google.android.m4b.maps.at.l tileCache;

    p(am view, com.google.android.m4b.maps.bc.aq config, ScheduledExecutorService executor,
            com.google.android.m4b.maps.at.l tileCache) {
        this.view = view;
        this.config = config;
        this.executor = executor;
        this.tileCache = tileCache;
    }
}
