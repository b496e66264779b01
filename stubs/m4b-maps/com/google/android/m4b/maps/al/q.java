// Stands in for the Maps SDK's internal listener of indoor state changes.
package com.google.android.m4b.maps.al;

public interface q {
}
