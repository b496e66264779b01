// Stands in for the Maps SDK's internal handler of map clicks of a map view.
package com.google.android.m4b.maps.af;

public interface an {
}
