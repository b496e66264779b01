// Stands in for the Maps SDK's internal vector tile that knows the ids of its features.
package com.google.android.m4b.maps.model;

import java.util.Set;

public interface IndexedVectorTile extends VectorTile {

    Set<FeatureId> getFeatureIds();
}
