// Stands in for the Maps SDK's internal kinds of base map the view draws.
package com.google.android.m4b.maps.au;

public enum k {
    NORMAL,
    AMBIENT,
    RASTER_ONLY,
    TERRAIN,
    HYBRID
}
