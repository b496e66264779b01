// Stands in for the Maps SDK's internal label drawn as text along a line (renderer part). The stand-in
// renderer draws nothing, so its factories make no label.
package com.google.android.m4b.maps.vector;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.geometry.Polyline;
import com.google.android.m4b.maps.labeling.LabelSource;
import com.google.android.m4b.maps.model.LabelText;
import com.google.android.m4b.maps.model.LineFeature;
import com.google.android.m4b.maps.model.PolygonFeature;
import com.google.android.m4b.maps.stroke.LabelFont;
import com.google.android.m4b.maps.stroke.LabelTextCache;

public abstract class TextLabel extends BatchBuffer {

    public static TextLabel createLineLabel(LineFeature feature, LabelSource source, LabelText text,
            Polyline line, int expandWidth, boolean inView, float textSize, float padding,
            LabelFont font, Camera camera, LabelTextCache textCache, boolean underline) {
        return null;
    }

    public static TextLabel createPolygonLabel(PolygonFeature feature, LabelSource source, LabelText text,
            Polyline line, boolean inView, float textSize, LabelFont font, float padding, Camera camera,
            LabelTextCache textCache, boolean underline) {
        return null;
    }
}
