// Stands in for the Maps SDK's internal GL texture (renderer part): it keeps its bitmap, uploads nothing.
package com.google.android.m4b.maps.ax;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public final class w {

    private final g context;
    private boolean clampToEdge;
    private boolean linearFilter;
    private Bitmap bitmap;

    public w(g context) {
        this.context = context;
    }

    /** Sets whether the texture clamps to its edge. */
    public void c(boolean clampToEdge) {
        this.clampToEdge = clampToEdge;
    }

    /** Sets whether the texture is filtered linearly. */
    public void d(boolean linearFilter) {
        this.linearFilter = linearFilter;
    }

    /** Sets the texture's bitmap. */
    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Finishes loading the texture. */
    public void e() {
    }

    /** width */
    public float b() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    /** height */
    public float c() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /** Releases the texture. */
    public void f() {
        bitmap = null;
    }

    /** Binds the texture for drawing. */
    public void a(GL10 gl) {
    }
}
