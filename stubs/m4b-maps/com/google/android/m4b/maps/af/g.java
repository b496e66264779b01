// Stands in for the Maps SDK's internal view of a marker item on the map view: the item and its marker.
package com.google.android.m4b.maps.af;

import com.google.android.maps.cache.cu;
import com.google.android.maps.cache.cv;

final class g implements cv {

    /** the marker on the marker layer */
    final com.google.android.m4b.maps.az.ad a;
    private final cu item;
    private final e_2 owner;

    g(cu item, e_2 owner) {
        this.item = item;
        this.owner = owner;
        this.a = new com.google.android.m4b.maps.az.ad(item);
    }

    /** the marker item */
    cu g() {
        return item;
    }
}
