// Stands in for the Maps SDK's internal built-in overlays of the map view (renderer part; draws nothing).
package com.google.android.m4b.maps.bb;

public final class c_2 extends com.google.android.m4b.maps.au.x {

    /** the overlay every map view shows */
    public static final c_2 t = new c_2();

    private c_2() {
    }
}
