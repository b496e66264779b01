// Stands in for the Maps SDK's internal mesh (area) layer of a vector tile (renderer part; draws nothing).
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.TileKey;
import com.google.android.m4b.maps.stroke.PassType;

import java.util.List;

public final class MeshLayer extends VectorLayer {

    private MeshLayer(TileKey owner, String[] nameTable, List<Feature> features) {
        super(owner, nameTable, features);
    }

    /**
     * Takes the next meshes from the cursor.
     */
    public static MeshLayer create(TileKey owner, String[] nameTable, FeatureCursor features,
            DrawContext context) {
        return new MeshLayer(owner, nameTable, takeRun(features));
    }

    /**
     * Whether the mesh covers the whole tile; the stand-in builds no mesh, so it covers nothing.
     */
    public boolean coversTile() {
        return false;
    }

    /**
     * The passes meshes draw in; the stand-in draws none.
     */
    public static int getLayerMask(Camera camera, PassType pass) {
        return 0;
    }

    public static void prepareBaseOpaque(DrawContext context, float cameraZoom, int tileZoom) {
    }

    public static void prepareBaseTranslucent(DrawContext context, float cameraZoom, int tileZoom,
            PassType type) {
    }

    public static void prepareOutdoorOpaque(DrawContext context) {
    }

    public static void prepareIndoorOpaque(DrawContext context, float cameraZoom, int tileZoom) {
    }

    public static void prepareIndoorTranslucent(DrawContext context) {
    }
}
