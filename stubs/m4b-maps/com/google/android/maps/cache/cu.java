// Stands in for the Maps SDK's internal marker item (the marker a map client added).
package com.google.android.maps.cache;

public interface cu {

    String getId();

    /** the marker manager that holds the item */
    cw r();
}
