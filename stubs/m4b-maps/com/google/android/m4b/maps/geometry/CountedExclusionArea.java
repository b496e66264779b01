// Stands in for the Maps SDK's internal exclusion area made of the areas of a number of sources.
package com.google.android.m4b.maps.geometry;

public final class CountedExclusionArea extends ExclusionArea {

    private final int sourceCount;

    public CountedExclusionArea(int sourceCount) {
        this.sourceCount = sourceCount;
    }

    public void addArea(ExclusionArea area) {
        areas.addAll(area.areas);
    }
}
