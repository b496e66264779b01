// Stands in for the Maps SDK's internal polygon feature of a vector tile, labeled along its outline.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.geometry.Polyline;

public interface PolygonFeature extends Feature {

    Polyline getLine();

    FeatureStyle getStyle();

    int getTextCount();

    LabelText getText(int index);
}
