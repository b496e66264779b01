// Stands in for the Maps SDK's internal listener that hands indoor state changes to their handler.
package com.google.android.m4b.maps.af;

import com.google.android.maps.cache.br;

final class ap implements com.google.android.m4b.maps.al.q {

    private final br handler;

    ap(br handler) {
        this.handler = handler;
    }
}
