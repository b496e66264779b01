// Stands in for the Maps SDK's internal source of the map's building and map-type data.
package com.google.android.maps.cache;

public interface ev {

    /** whether the map's other base look is in use */
    boolean c();
}
