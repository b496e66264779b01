// Stands in for the Maps SDK's internal zoom table of a vector tile.
package com.google.android.m4b.maps.model;

public interface ZoomTable {
}
