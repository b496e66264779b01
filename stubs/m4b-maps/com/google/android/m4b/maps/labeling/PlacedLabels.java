// Stands in for the Maps SDK's internal snapshot of the labels a label placer has placed.
package com.google.android.m4b.maps.labeling;

import com.google.android.m4b.maps.vector.BatchBuffer;

import java.util.ArrayList;
import java.util.List;

public final class PlacedLabels {

    private final List<BatchBuffer> labels;

    public PlacedLabels(List<BatchBuffer> labels) {
        this.labels = new ArrayList<>(labels);
    }
}
