// Stands in for the Maps SDK's internal marker-drag controller of a map view.
package com.google.android.maps.cache;

public interface da {
}
