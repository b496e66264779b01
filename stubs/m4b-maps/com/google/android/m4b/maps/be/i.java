// Stands in for the Maps SDK's internal polyline in world coordinates.
package com.google.android.m4b.maps.be;

import java.util.Arrays;

public final class i {

    private final int[] xs;
    private final int[] ys;

    i(int[] xs, int[] ys) {
        this.xs = xs;
        this.ys = ys;
    }

    /**
     * Builds a polyline point by point.
     */
    public static final class a_2 {

        private int[] xs;
        private int[] ys;
        private int count;

        public a_2(int capacity) {
            xs = new int[Math.max(capacity, 2)];
            ys = new int[Math.max(capacity, 2)];
        }

        /** Adds a point. */
        public void a(e_2 point) {
            if (count == xs.length) {
                xs = Arrays.copyOf(xs, count * 2);
                ys = Arrays.copyOf(ys, count * 2);
            }
            xs[count] = point.a();
            ys[count] = point.b();
            count++;
        }

        /** Starts over. */
        public void b() {
            count = 0;
        }

        /** Returns the polyline of the points added. */
        public i c() {
            return new i(Arrays.copyOf(xs, count), Arrays.copyOf(ys, count));
        }
    }

    /** number of points */
    public int b() {
        return xs.length;
    }

    public e_2 a(int index) {
        return new e_2(xs[index], ys[index]);
    }

    /** Copies the point into {@code out}. */
    public void a(int index, e_2 out) {
        out.a(new e_2(xs[index], ys[index]));
    }

    /** Copies the last point into {@code out}. */
    public void a(e_2 out) {
        a(xs.length - 1, out);
    }

    /** Direction of the first segment, in radians. */
    public float e() {
        return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
    }

    /** Direction of the last segment, in radians. */
    public float f() {
        int n = xs.length;
        return (float) Math.atan2(ys[n - 1] - ys[n - 2], xs[n - 1] - xs[n - 2]);
    }

    /** Whether the polyline is closed (ends where it starts). */
    public boolean g() {
        return xs.length > 0 && xs[0] == xs[xs.length - 1] && ys[0] == ys[ys.length - 1];
    }

    /**
     * Returns the polyline without the points closer than {@code tolerance} to the point kept
     * before them (the first and last points stay).
     */
    public i b(int tolerance) {
        if (xs.length <= 2) {
            return this;
        }
        a_2 builder = new a_2(xs.length);
        int lastX = xs[0];
        int lastY = ys[0];
        builder.a(new e_2(lastX, lastY));
        for (int k = 1; k < xs.length - 1; k++) {
            if (Math.hypot((double) xs[k] - lastX, (double) ys[k] - lastY) >= tolerance) {
                lastX = xs[k];
                lastY = ys[k];
                builder.a(new e_2(lastX, lastY));
            }
        }
        builder.a(new e_2(xs[xs.length - 1], ys[ys.length - 1]));
        return builder.c();
    }

    /** Returns the polyline moved by the offset. */
    public i c(e_2 offset) {
        int[] movedX = new int[xs.length];
        int[] movedY = new int[ys.length];
        for (int k = 0; k < xs.length; k++) {
            movedX[k] = xs[k] + offset.a();
            movedY[k] = ys[k] + offset.b();
        }
        return new i(movedX, movedY);
    }
}
