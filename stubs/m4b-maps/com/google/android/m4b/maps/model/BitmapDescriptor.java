// Stands in for the bundled Maps SDK's public BitmapDescriptor (com.google.android.m4b.maps), which is not in the tree.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
