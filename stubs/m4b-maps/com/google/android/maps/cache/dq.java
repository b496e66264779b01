// Stands in for the Maps SDK's internal tile data store.
package com.google.android.maps.cache;

public interface dq {
}
