// Stands in for the Maps SDK's internal candidate of a tap on the map (a marker or a label).
package com.google.android.m4b.maps.au;

public interface c_2 {
}
