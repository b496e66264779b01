// Stands in for the Maps SDK's internal zoom range of a tile scheme.
package com.google.android.m4b.maps.stroke;

public final class ZoomRange {

    private final int minZoom;
    private final int maxZoom;

    public ZoomRange(int minZoom, int maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public int getMinZoom() {
        return minZoom;
    }
}
