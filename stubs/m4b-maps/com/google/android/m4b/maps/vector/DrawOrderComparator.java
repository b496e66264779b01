// Stands in for the Maps SDK's internal draw order of styled features; the stand-in keeps the tile's order.
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.style.StyledFeature;

import java.util.Comparator;

public final class DrawOrderComparator implements Comparator<StyledFeature> {

    @Override
    public int compare(StyledFeature a, StyledFeature b) {
        return 0;
    }
}
