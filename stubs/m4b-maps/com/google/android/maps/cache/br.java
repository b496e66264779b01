// Stands in for the Maps SDK's internal handler of indoor state changes.
package com.google.android.maps.cache;

public interface br {

    /** Sets the indoor controller whose changes it handles. */
    void a(bv indoorController);
}
