// Stands in for the Maps SDK's internal feature paired with the style state it is drawn with.
package com.google.android.m4b.maps.style;

import com.google.android.m4b.maps.model.Feature;

public final class StyledFeature {

    private final Feature feature;
    private final StyleState state;

    public StyledFeature(Feature feature, StyleState state) {
        this.feature = feature;
        this.state = state;
    }

    public Feature getFeature() {
        return feature;
    }

    /** The stand-in holds no buffers of its own. */
    public int getMemoryFootprint() {
        return 0;
    }
}
