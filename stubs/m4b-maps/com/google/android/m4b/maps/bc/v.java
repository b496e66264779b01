// Stands in for the Maps SDK's internal listener of marker clicks of a map view.
package com.google.android.m4b.maps.bc;

public interface v {
}
