// Stands in for the Maps SDK's internal key of a tile: its bounds, zoom and parameters.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.geometry.TileBounds;

public interface TileKey {

    TileBounds getBounds();

    int getZoom();

    /**
     * Returns the tile's parameter of that type, or null.
     */
    Object getParameter(ParameterType type);
}
