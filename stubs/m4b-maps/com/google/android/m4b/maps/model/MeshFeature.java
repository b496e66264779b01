// Stands in for the Maps SDK's internal mesh (area) feature of a vector tile.
package com.google.android.m4b.maps.model;

public interface MeshFeature extends Feature {

    int getTextCount();
}
