// Stands in for the Maps SDK's internal GL buffer of vertices (renderer part; draws nothing).
package com.google.android.m4b.maps.ay;

import com.google.android.m4b.maps.ax.g;

public final class m {

    private final int capacity;
    private int count;

    public m(int capacity) {
        this.capacity = capacity;
    }

    /** number of vertices */
    public int a() {
        return count;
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
