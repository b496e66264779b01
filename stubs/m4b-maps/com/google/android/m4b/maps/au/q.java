// Stands in for the Maps SDK's internal UI-thread sync of the map view.
package com.google.android.m4b.maps.au;

public interface q {

    /** Adds a listener. */
    void a(r listener);
}
