// Stands in for the Maps SDK's internal data of one map tile.
package com.google.android.m4b.maps.model;

public interface TileData {

    TileKey getKey();
}
