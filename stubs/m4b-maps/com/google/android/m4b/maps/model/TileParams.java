// Stands in for the Maps SDK's internal tile parameters (the tile size of a tile scheme).
package com.google.android.m4b.maps.model;

public interface TileParams {
}
