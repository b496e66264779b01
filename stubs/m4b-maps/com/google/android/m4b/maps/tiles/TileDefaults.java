// Stands in for the Maps SDK's internal tile defaults: the placeholder tile of a fetch queue's first request.
package com.google.android.m4b.maps.tiles;

import com.google.android.m4b.maps.tile.TileCoords;

public final class TileDefaults {

    public static final TileCoords PLACEHOLDER = new TileCoords(-1, 0, 0);

    private TileDefaults() {
    }
}
