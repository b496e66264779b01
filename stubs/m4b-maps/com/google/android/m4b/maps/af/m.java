// Stands in for the Maps SDK's internal marker-drag controller of the map view.
package com.google.android.m4b.maps.af;

import com.google.android.maps.cache.da;

final class m implements da {

    private final am view;
    private final com.google.android.m4b.maps.bc.aq config;

    m(am view, com.google.android.m4b.maps.bc.aq config) {
        this.view = view;
        this.config = config;
    }
}
