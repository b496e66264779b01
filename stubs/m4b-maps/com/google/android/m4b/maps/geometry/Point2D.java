// Stands in for the Maps SDK's internal 2-D point of label placement.
package com.google.android.m4b.maps.geometry;

public final class Point2D {

    float x;
    float y;

    public Point2D() {
    }

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Point3D point) {
        this.x = point.x;
        this.y = point.y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
