// Stands in for the Maps SDK's internal listener of the map view's UI-thread sync.
package com.google.android.m4b.maps.au;

public interface r {

    void d();
}
