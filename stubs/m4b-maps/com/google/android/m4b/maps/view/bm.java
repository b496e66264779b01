// Stands in for the Maps SDK's internal listener of taps on map overlays.
package com.google.android.m4b.maps.view;

public interface bm {
}
