// Stands in for the Maps SDK's internal collector of the styled features to draw (renderer part).
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.style.StyledFeature;

import java.util.Iterator;

public interface DrawableSink {

    void addAll(Iterator<StyledFeature> drawables);
}
