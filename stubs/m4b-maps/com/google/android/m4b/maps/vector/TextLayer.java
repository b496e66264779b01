// Stands in for the Maps SDK's internal text layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.TileKey;

import java.util.List;

public final class TextLayer extends VectorLayer {

    private long lifetimeMillis;
    private float fadeAlpha = 1.0f;

    private TextLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        super(owner, nameTable, features);
    }

    /**
     * Takes the next texts from the cursor.
     */
    public static TextLayer create(TileKey owner, String[] nameTable, FeatureCursor features,
            DrawContext context) {
        return new TextLayer(owner, nameTable, takeRun(features));
    }

    public static void prepare(DrawContext context) {
    }

    public void reset() {
    }

    public boolean isLoading() {
        return false;
    }

    public void extendLifetime(long millis) {
        lifetimeMillis = Math.max(lifetimeMillis, millis);
    }

    public void setFadeAlpha(float alpha) {
        fadeAlpha = alpha;
    }
}
