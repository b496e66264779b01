// Stands in for the Maps SDK's internal marker layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.TileKey;

import java.util.List;

public final class MarkerLayer extends VectorLayer {

    private MarkerLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        super(owner, nameTable, features);
    }

    /**
     * Takes the next markers from the cursor.
     */
    public static MarkerLayer create(TileKey owner, String[] nameTable, FeatureCursor features) {
        return new MarkerLayer(owner, nameTable, takeRun(features));
    }

    public static void prepare(DrawContext context, int passId) {
    }
}
