// Stands in for the Maps SDK's internal id of a line feature (the labels of one line share it).
package com.google.android.m4b.maps.model;

public final class LineFeatureId extends FeatureId {

    public LineFeatureId(long id) {
        super(id);
    }
}
