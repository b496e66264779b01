// Stands in for the Maps SDK's internal event tracker and cache provider of a map.
package com.google.android.m4b.maps.ab;

public interface q {
}
