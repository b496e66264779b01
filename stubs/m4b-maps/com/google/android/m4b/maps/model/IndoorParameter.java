// Stands in for the Maps SDK's internal indoor parameter of a tile: the building it shows.
package com.google.android.m4b.maps.model;

public interface IndoorParameter {

    IndoorId getBuildingId();
}
