// Stands in for the Maps SDK's internal GL transforms of overlays (renderer part; the stand-in
// renderer draws nothing, so it sets no transform).
package com.google.android.m4b.maps.au;

import com.google.android.m4b.maps.be.e_2;

import javax.microedition.khronos.opengles.GL10;

public final class cf {

    private cf() {
    }

    /** Moves the GL origin to the world point, at the given scale. */
    public static void a(GL10 gl, com.google.android.m4b.maps.aw.a_2 camera, e_2 point, float scale) {
    }

    /** Moves the GL origin to the world point, in the given units. */
    public static void b(GL10 gl, com.google.android.m4b.maps.aw.a_2 camera, e_2 origin, int unitSize) {
    }
}
