// Stands in for the Maps SDK's internal builder of a vector tile's point layers.
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.LabeledFeature;
import com.google.android.m4b.maps.model.TileKey;

import java.util.ArrayList;
import java.util.List;

public final class PointLayerBuilder {

    private final TileKey owner;
    private final String[] nameTable;
    private final List<Feature> features = new ArrayList<>();

    public PointLayerBuilder(TileKey owner, String[] nameTable) {
        this.owner = owner;
        this.nameTable = nameTable;
    }

    /**
     * Takes the next points from the cursor.
     */
    public void add(FeatureCursor cursor) {
        features.addAll(VectorLayer.takeRun(cursor, new VectorLayer.Filter() {
            @Override
            public boolean accepts(Feature feature) {
                return !(feature instanceof LabeledFeature)
                        || !SymbolLayer.isSymbolFeature((LabeledFeature) feature);
            }
        }));
    }

    /**
     * Returns the layers of the points added, drawn in the given pass, or null when there are none.
     */
    public PointLayer[] build(int passId) {
        if (features.isEmpty()) {
            return null;
        }
        return new PointLayer[] {new PointLayer(owner, nameTable, new ArrayList<>(features), passId)};
    }
}
