// Stands in for the Maps SDK's internal listener of taps on map features.
package com.google.android.m4b.maps.r;

public interface bg {
}
