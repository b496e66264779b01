// Stands in for the Maps SDK's internal labeled feature of a vector tile.
package com.google.android.m4b.maps.model;

public interface LabeledFeature extends Feature {

    int getLabelCount();
}
