// Stands in for the Maps SDK's internal label drawn from a bitmap (renderer part). The stand-in
// renderer draws nothing, so its factories make no label.
package com.google.android.m4b.maps.vector;

import android.graphics.Bitmap;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.geometry.Point3D;
import com.google.android.m4b.maps.labeling.LabelSource;
import com.google.android.m4b.maps.model.LineFeature;
import com.google.android.m4b.maps.model.PointFeature;
import com.google.android.m4b.maps.render.ObjectCache;
import com.google.android.m4b.maps.stroke.LabelTextCache;

public abstract class BitmapLabel extends BatchBuffer {

    public static BitmapLabel createLineLabel(LineFeature feature, int textIndex, LabelSource source,
            Point3D start, Point3D end, boolean inView,
            com.google.android.m4b.maps.labeling.LabelStyle style, Camera camera,
            ObjectCache<Bitmap> bitmaps) {
        return null;
    }

    public static BitmapLabel createPointLabel(PointFeature feature, LabelSource source, boolean inView,
            Camera camera, ObjectCache<Bitmap> bitmaps, LabelTextCache textCache,
            com.google.android.m4b.maps.labeling.LabelStyle style) {
        return null;
    }

    /** Whether this label wins over another bitmap label of the same key. */
    public abstract boolean isPreferred();
}
