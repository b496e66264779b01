// Stands in for the Maps SDK's internal 3-D point of label placement.
package com.google.android.m4b.maps.geometry;

public final class Point3D {

    final float x;
    final float y;
    final float z;

    public Point3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
