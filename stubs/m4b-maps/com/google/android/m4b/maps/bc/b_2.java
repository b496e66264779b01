// Stands in for the Maps SDK's internal prefetched tile set (the tiles of an indoor building).
package com.google.android.m4b.maps.bc;

import com.google.android.m4b.maps.an.bh;

public interface b_2 {

    /** whether the set is shown */
    boolean a();

    /** the tile layer of the set */
    bh b();
}
