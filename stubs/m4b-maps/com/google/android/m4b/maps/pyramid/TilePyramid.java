// Stands in for the Maps SDK's internal tile pyramid: the source of the tiles a fetch queue expands to.
package com.google.android.m4b.maps.pyramid;

import com.google.android.m4b.maps.request.RequestContext;
import com.google.android.m4b.maps.tile.TileCoords;

import java.util.Collection;

public interface TilePyramid {

    /**
     * Returns the next neighbour of the tile to request, or null when there is none.
     */
    TileCoords getNeighbor(TileCoords tile, RequestContext context);

    /**
     * Returns the tiles of the given kind that the pyramid holds.
     */
    Collection<TileCoords> getTiles(int kind, RequestContext context);
}
