// Stands in for the Maps SDK's internal vector tile: its features, name table and zoom table.
package com.google.android.m4b.maps.model;

public interface VectorTile extends TileData {

    int getPriority();

    String[] getLayerNames();

    ZoomTable getZoomTable();

    int getTileState();

    String[] getNameTable();

    FeatureCursor getFeatureCursor();

    int getFeatureCount();

    Feature getFeature(int index);

    long getFetchTime();
}
