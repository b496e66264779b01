// Stands in for the Maps SDK's internal listener of a map point lookup.
package com.google.android.maps.cache;

public interface MapPointListener {

    void onRequestComplete(MapPointRequest request);
}
