// Stands in for the Maps SDK's internal listener of the map view's map clicks.
package com.google.android.m4b.maps.au;

public interface ai {
}
