// Stands in for the Maps SDK's internal group of features shown over a zoom range.
package com.google.android.m4b.maps.model;

public interface FeatureGroup extends Feature {

    float getMinZoom();

    void setMinZoom(float zoom);

    float getMaxZoom();

    void setMaxZoom(float zoom);
}
