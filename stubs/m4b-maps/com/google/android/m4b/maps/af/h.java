// Stands in for the Maps SDK's internal one-time set-up of the map's shared parts (nothing to set up here).
package com.google.android.m4b.maps.af;

final class h {

    private h() {
    }

    static void a(com.google.android.m4b.maps.bc.aq config, com.google.android.m4b.maps.bc.d_2 providerData,
            com.google.android.m4b.maps.at.l tileCache, com.google.android.m4b.maps.at.k renderer) {
    }
}
