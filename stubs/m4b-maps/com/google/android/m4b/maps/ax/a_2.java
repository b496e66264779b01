// Stands in for the Maps SDK's internal set of shared GL textures (renderer part).
package com.google.android.m4b.maps.ax;

public abstract class a_2 {

    /** Returns the shared texture of that kind. */
    public abstract w a(int kind);

    /**
     * The width of a line's anti-aliased edge: the line's half width, at most the given width.
     */
    public static float c(float lineHalfWidth, float edgeWidth) {
        return Math.min(lineHalfWidth, edgeWidth);
    }
}
