// Stands in for the Maps SDK's internal point (label and icon) layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.TileKey;

import java.util.List;

public final class PointLayer extends VectorLayer {

    private final int passId;

    PointLayer(TileKey owner, String[] nameTable, List<Feature> features, int passId) {
        super(owner, nameTable, features);
        this.passId = passId;
    }

    public static void prepare(DrawContext context) {
    }
}
