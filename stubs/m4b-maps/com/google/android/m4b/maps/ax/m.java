// Stands in for the Maps SDK's internal builder of the GL geometry of a stroked polyline (renderer part;
// the stand-in renderer builds no geometry).
package com.google.android.m4b.maps.ax;

import com.google.android.m4b.maps.be.e_2;
import com.google.android.m4b.maps.be.i;
import com.google.android.m4b.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

public final class m {

    private m() {
    }

    /**
     * A stroke pattern (dashes, dots and gaps) sized for drawing.
     */
    public static final class j {

        private final List<PatternItem> items = new ArrayList<>();
        private float pixelSize;
        private float dashLength;

        public j() {
        }

        /** Clears the pattern. */
        public void b() {
            items.clear();
        }

        /** Sets the pattern's items and sizes. */
        public void a(List<PatternItem> pattern, float pixelSize, float dashLength) {
            items.clear();
            items.addAll(pattern);
            this.pixelSize = pixelSize;
            this.dashLength = dashLength;
        }

        /** Whether the pattern is empty. */
        public boolean a() {
            return items.isEmpty();
        }
    }

    /** The number of vertices of the path's stroke: a quad a segment. */
    public static int a(i path) {
        return Math.max(path.b() - 1, 0) * 4;
    }

    /** The number of indices of the path's stroke: two triangles a segment. */
    public static int b(i path) {
        return Math.max(path.b() - 1, 0) * 6;
    }

    /** Builds a solid stroke of the path into the buffers. */
    public static void a(i path, float halfWidth, int startInset, int endInset, int join, float edgeWidth,
            e_2 origin, int unitSize, com.google.android.m4b.maps.ay.m vertices,
            com.google.android.m4b.maps.ay.d_2 indices, com.google.android.m4b.maps.ay.h texCoords) {
    }

    /** Builds a patterned stroke of the path into the buffers. */
    public static void a(i path, float halfWidth, j pattern, int join, float edgeWidth, e_2 origin,
            int unitSize, com.google.android.m4b.maps.ay.m vertices,
            com.google.android.m4b.maps.ay.d_2 indices, com.google.android.m4b.maps.ay.h texCoords) {
    }
}
