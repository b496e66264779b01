// Stands in for the Maps SDK's internal overlay controller of a map view.
package com.google.android.maps.cache;

public interface dd {
}
