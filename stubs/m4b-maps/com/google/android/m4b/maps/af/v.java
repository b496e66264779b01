// Stands in for the Maps SDK's internal authentication controller of the map view (it checks nothing).
package com.google.android.m4b.maps.af;

import android.view.View;

import com.google.android.maps.cache.ds;
import com.google.android.maps.cache.ev;

final class v implements ds {

    private final am view;
    private final View authenticator;
    private final String apiKey;
    private final String version;
    private final ev buildingSource;

    v(am view, View authenticator, String apiKey, String version, ev buildingSource) {
        this.view = view;
        this.authenticator = authenticator;
        this.apiKey = apiKey;
        this.version = version;
        this.buildingSource = buildingSource;
    }
}
