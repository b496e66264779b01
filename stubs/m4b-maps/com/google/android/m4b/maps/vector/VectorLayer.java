// Stands in for the common part of the Maps SDK's internal vector layers (renderer part): the features
// of one tile that a layer holds. The stand-in renderer draws nothing and holds no GL buffers.
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.TileKey;
import com.google.android.m4b.maps.stroke.RenderPass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

abstract class VectorLayer {

    /** Chooses the features a layer takes. */
    interface Filter {
        boolean accepts(Feature feature);
    }

    private final TileKey owner;
    private final String[] nameTable;
    private final List<Feature> features;

    VectorLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        this.owner = owner;
        this.nameTable = nameTable;
        this.features = features;
    }

    /**
     * Takes from the cursor the next features that are of the next feature's type and that the
     * filter accepts (at least the next one).
     */
    static List<Feature> takeRun(FeatureCursor cursor, Filter filter) {
        List<Feature> run = new ArrayList<>();
        if (!cursor.hasNext()) {
            return run;
        }
        int type = cursor.peek().getType();
        run.add(cursor.next());
        while (cursor.hasNext() && cursor.peek().getType() == type && filter.accepts(cursor.peek())) {
            run.add(cursor.next());
        }
        return run;
    }

    static List<Feature> takeRun(FeatureCursor cursor) {
        return takeRun(cursor, new Filter() {
            @Override
            public boolean accepts(Feature feature) {
                return true;
            }
        });
    }

    /** The names of the layer's features, from the tile's name table. */
    public Collection<String> getNames() {
        Collection<String> names = new LinkedHashSet<>();
        for (Feature feature : features) {
            int[] indices = feature.getNameIndices();
            if (indices == null) {
                continue;
            }
            for (int index : indices) {
                if (index >= 0 && nameTable != null && index < nameTable.length) {
                    names.add(nameTable[index]);
                }
            }
        }
        return names;
    }

    public void draw(DrawContext context, Camera camera, RenderPass pass) {
    }

    public void deleteResources(DrawContext context) {
    }

    public void unload(DrawContext context) {
    }

    public int getBufferSize() {
        return 0;
    }

    public int getMemoryFootprint() {
        return 0;
    }
}
