// Stands in for the Maps SDK's internal layer of extruded (3-D building) shapes of a vector tile
// (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.TileKey;

import java.util.List;

public final class ExtrudedLayer extends VectorLayer {

    private ExtrudedLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        super(owner, nameTable, features);
    }

    /**
     * Takes the next extruded shapes from the cursor.
     */
    public static ExtrudedLayer create(TileKey owner, String[] nameTable, FeatureCursor features) {
        return new ExtrudedLayer(owner, nameTable, takeRun(features));
    }

    public static void prepare(DrawContext context) {
    }
}
