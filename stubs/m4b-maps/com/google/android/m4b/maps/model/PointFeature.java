// Stands in for the Maps SDK's internal point feature of a vector tile, with its label texts and anchors.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.geometry.Point3D;

public interface PointFeature extends Feature {

    /**
     * A place where the feature's label may stand.
     */
    interface Anchor {
        Point3D getPosition();
    }

    TileKey getTile();

    float getMinZoom();

    float getMaxZoom();

    LabelText getPrimaryText();

    LabelText getSecondaryText();

    FeatureStyle getStyle();

    Anchor[] getAnchors();
}
