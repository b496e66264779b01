// Stands in for the Maps SDK's internal vector-tile feature (its type number says which kind it is).
package com.google.android.m4b.maps.model;

public interface Feature {

    FeatureId getId();

    int getType();

    /**
     * Indices into the tile's name table.
     */
    int[] getNameIndices();
}
