// Stands in for the Maps SDK's internal data a map view is provided with: its services and stores.
package com.google.android.m4b.maps.bc;

import com.google.android.maps.cache.dq;
import com.google.android.maps.cache.ev;

public interface d_2 {

    /**
     * The services of the map's provider.
     */
    interface Services {
        /** the event tracker and cache provider */
        com.google.android.m4b.maps.ab.q b();
    }

    Services a();

    ev b();

    dq f();
}
