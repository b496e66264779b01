// Stands in for the Maps SDK's internal cursor over the features of a vector tile.
package com.google.android.m4b.maps.model;

public interface FeatureCursor {

    boolean hasNext();

    /**
     * Returns the next feature without moving on.
     */
    Feature peek();

    Feature next();
}
