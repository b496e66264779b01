// Stands in for the Maps SDK's internal tile store (tile-cache part): it names its tile scheme.
package com.google.android.m4b.maps.tiles;

import com.google.android.m4b.maps.geometry.WorldPoint;
import com.google.android.m4b.maps.model.TileParams;
import com.google.android.m4b.maps.stroke.ZoomRange;

public interface TileStore {

    /**
     * The tiling of the world a store uses.
     */
    interface TileScheme {
        ZoomRange getZoomRange(WorldPoint target, TileParams params);
    }

    TileScheme getTileScheme();
}
