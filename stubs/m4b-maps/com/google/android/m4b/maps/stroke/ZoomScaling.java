// Stands in for the Maps SDK's internal zoom scaling of a tile level (renderer part).
package com.google.android.m4b.maps.stroke;

public interface ZoomScaling {

    /** Returns the adjusted zoom, or a negative value when there is none. */
    float adjustMinZoom(float zoom);

    /** Returns the adjusted zoom, or a negative value when there is none. */
    float adjustMaxZoom(float zoom);
}
