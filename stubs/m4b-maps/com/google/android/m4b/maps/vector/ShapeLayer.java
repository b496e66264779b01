// Stands in for the Maps SDK's internal shape layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.TileKey;

import java.util.List;

public class ShapeLayer extends VectorLayer {

    ShapeLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        super(owner, nameTable, features);
    }
}
