// Stands in for the Maps SDK's internal GL buffer of texture coordinates (renderer part; draws nothing).
package com.google.android.m4b.maps.ay;

import com.google.android.m4b.maps.ax.g;

import java.util.Arrays;

public final class h {

    private float[] coords;
    private int count;

    public h(int capacity) {
        coords = new float[Math.max(capacity, 1) * 2];
    }

    /** Makes room for that many coordinate pairs. */
    public void c(int capacity) {
        if (coords.length < capacity * 2) {
            coords = Arrays.copyOf(coords, capacity * 2);
        }
    }

    /** Adds a coordinate pair. */
    public void a(float u, float v) {
        c(count + 1);
        coords[count * 2] = u;
        coords[count * 2 + 1] = v;
        count++;
    }

    /** Empties the buffer. */
    public void a(g context) {
        count = 0;
    }

    /** Releases the buffer's GL resources. */
    public void c(g context) {
        count = 0;
    }

    /** Binds the buffer for drawing. */
    public void d(g context) {
    }
}
