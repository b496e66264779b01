// Stands in for the Maps SDK's internal indoor controller of a map view.
package com.google.android.maps.cache;

public interface bv {
}
