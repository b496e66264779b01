// Stands in for the Maps SDK's internal layers of overlays of the map view.
package com.google.android.m4b.maps.au;

public enum y {
    LAYER_MARKERS,
    UNUSED
}
