// Stands in for the Maps SDK's internal indoor building.
package com.google.android.m4b.maps.model;

public interface IndoorBuilding {

    IndoorLevel getLevel(IndoorId id);
}
