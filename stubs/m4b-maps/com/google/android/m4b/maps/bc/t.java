// Stands in for the Maps SDK's internal camera-change notifier of a map view.
package com.google.android.m4b.maps.bc;

public interface t {
}
