// Stands in for the Maps SDK's internal profiler.
package com.google.android.maps.cache;

public interface cn {
}
