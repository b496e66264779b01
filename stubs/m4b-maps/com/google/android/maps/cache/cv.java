// Stands in for the Maps SDK's internal view of a marker item on a map.
package com.google.android.maps.cache;

public interface cv {
}
