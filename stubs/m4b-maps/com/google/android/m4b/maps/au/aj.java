// Stands in for the Maps SDK's internal listener of taps on the map's features (labels, overlays).
package com.google.android.m4b.maps.au;

public interface aj {
}
