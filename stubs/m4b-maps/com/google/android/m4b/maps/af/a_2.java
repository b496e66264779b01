// Stands in for the Maps SDK's internal camera-change notifier of the map view: it hands the camera
// position after each camera move to the main thread.
package com.google.android.m4b.maps.af;

import android.os.Handler;

public final class a_2 implements com.google.android.m4b.maps.bc.t {

    /** the camera state the moves are computed with */
    final al d;
    private final am view;
    private final com.google.android.m4b.maps.bc.aq config;
    private final Handler handler;
    private final com.google.android.m4b.maps.bc.v markerClickListener;
    private d_2 position;
    private d_2 finalPosition;

    a_2(am view, com.google.android.m4b.maps.bc.aq config, al state, Handler handler,
            com.google.android.m4b.maps.bc.v markerClickListener) {
        this.view = view;
        this.config = config;
        this.d = state;
        this.handler = handler;
        this.markerClickListener = markerClickListener;
    }

    /** Records the camera position while the camera moves. */
    static void access$3300(a_2 owner, d_2 position) {
        owner.position = position;
    }

    /** Records the camera position when the camera stopped. */
    static void access$3600(a_2 owner, d_2 position) {
        owner.finalPosition = position;
        owner.position = position;
    }
}
