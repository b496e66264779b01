// Stands in for the Maps SDK's internal level of an indoor building (0 is the ground level).
package com.google.android.m4b.maps.model;

public interface IndoorLevel {

    int getOrdinal();
}
