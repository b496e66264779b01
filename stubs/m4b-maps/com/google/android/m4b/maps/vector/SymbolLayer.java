// Stands in for the Maps SDK's internal symbol layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.LabeledFeature;
import com.google.android.m4b.maps.model.TileKey;

import java.util.List;

public final class SymbolLayer extends ShapeLayer {

    private SymbolLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        super(owner, nameTable, features);
    }

    /**
     * Takes the next symbols from the cursor.
     */
    public static SymbolLayer create(TileKey owner, String[] nameTable, FeatureCursor features,
            DrawContext context) {
        return new SymbolLayer(owner, nameTable, takeRun(features, new Filter() {
            @Override
            public boolean accepts(Feature feature) {
                return !(feature instanceof LabeledFeature) || isSymbolFeature((LabeledFeature) feature);
            }
        }));
    }

    /**
     * Whether the labeled feature is drawn as a symbol; the stand-in draws every labeled feature as a
     * point.
     */
    public static boolean isSymbolFeature(LabeledFeature feature) {
        return false;
    }
}
