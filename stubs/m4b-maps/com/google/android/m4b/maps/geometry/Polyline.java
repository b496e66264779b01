// Stands in for the Maps SDK's internal polyline of label placement: points in screen coordinates.
package com.google.android.m4b.maps.geometry;

public final class Polyline {

    private final float[] xs;
    private final float[] ys;

    public Polyline(float[] xs, float[] ys) {
        this.xs = xs.clone();
        this.ys = ys.clone();
    }

    public int size() {
        return xs.length;
    }

    public float getX(int i) {
        return xs[i];
    }

    public float getY(int i) {
        return ys[i];
    }

    public BoundingBox getBounds() {
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < xs.length; i++) {
            minX = Math.min(minX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxX = Math.max(maxX, xs[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        return new BoundingBox(minX, minY, maxX, maxY);
    }

    public float getLength() {
        float length = 0;
        for (int i = 1; i < xs.length; i++) {
            length += (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
        }
        return length;
    }

    /**
     * Returns the point at the given fraction (0 to 1) of the line's length.
     */
    public Point2D pointAt(float fraction) {
        if (xs.length == 0) {
            return new Point2D();
        }
        float remaining = fraction * getLength();
        for (int i = 1; i < xs.length; i++) {
            float segment = (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
            if (segment > 0 && remaining <= segment) {
                float t = remaining / segment;
                return new Point2D(xs[i - 1] + t * (xs[i] - xs[i - 1]), ys[i - 1] + t * (ys[i] - ys[i - 1]));
            }
            remaining -= segment;
        }
        return new Point2D(xs[xs.length - 1], ys[ys.length - 1]);
    }
}
