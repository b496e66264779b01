// Stands in for the Maps SDK's internal polyline layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.TileKey;
import com.google.android.m4b.maps.stroke.RenderPass;

import java.util.List;

public final class PolylineLayer extends ShapeLayer {

    private final LabelStyle labelStyle;

    private PolylineLayer(TileKey owner, String[] nameTable, List<Feature> features, LabelStyle labelStyle) {
        super(owner, nameTable, features);
        this.labelStyle = labelStyle;
    }

    /**
     * Takes the next polylines from the cursor.
     */
    public static PolylineLayer create(TileKey owner, String[] nameTable, FeatureCursor features,
            PointLayerBuilder labels, LabelStyle labelStyle, DrawContext context) {
        return new PolylineLayer(owner, nameTable, takeRun(features), labelStyle);
    }

    public static void prepare(DrawContext context, RenderPass pass) {
    }
}
