// Stands in for the Maps SDK's internal line feature of a vector tile, labeled along the line.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.geometry.Polyline;

public interface LineFeature extends Feature {

    Polyline getLine();

    FeatureStyle getStyle();

    int getTextCount();

    LabelText getText(int index);
}
