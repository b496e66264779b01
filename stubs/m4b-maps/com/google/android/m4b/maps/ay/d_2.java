// Stands in for the Maps SDK's internal GL buffer of vertex indices (renderer part; draws nothing).
package com.google.android.m4b.maps.ay;

import com.google.android.m4b.maps.ax.g;

public final class d_2 {

    private final int capacity;
    private int count;

    public d_2(int capacity) {
        this.capacity = capacity;
    }

    /** Empties the buffer. */
    public void a(g context) {
        count = 0;
    }

    /** Releases the buffer's GL resources. */
    public void c(g context) {
        count = 0;
    }

    /** Draws the indexed vertices in the given GL mode. */
    public void a(g context, int mode) {
    }
}
