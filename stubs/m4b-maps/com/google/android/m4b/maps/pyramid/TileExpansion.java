// Stands in for the Maps SDK's internal tile expansion: collects the tiles around a set of tiles.
package com.google.android.m4b.maps.pyramid;

import com.google.android.m4b.maps.request.RequestContext;
import com.google.android.m4b.maps.tile.TileCoords;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TileExpansion {

    private TileExpansion() {
    }

    /**
     * Adds the start tiles to {@code out}, then their neighbours from the pyramid, round by round,
     * for at most {@code maxDepth} rounds and until {@code out} holds {@code limit} tiles.
     */
    public static void expand(TilePyramid source, int maxDepth, Set<TileCoords> start,
            RequestContext context, int limit, Set<TileCoords> out) {
        List<TileCoords> round = new ArrayList<>();
        for (TileCoords tile : start) {
            if (tile != null && out.size() < limit && out.add(tile)) {
                round.add(tile);
            }
        }
        for (int depth = 0; depth < maxDepth && !round.isEmpty(); depth++) {
            List<TileCoords> next = new ArrayList<>();
            for (TileCoords tile : round) {
                TileCoords neighbor = source.getNeighbor(tile, context);
                if (neighbor != null && out.size() < limit && out.add(neighbor)) {
                    next.add(neighbor);
                }
            }
            round = next;
        }
    }
}
