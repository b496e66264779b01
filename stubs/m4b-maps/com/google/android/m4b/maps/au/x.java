// Stands in for the Maps SDK's internal base of the overlays the map view draws (renderer part).
// The stand-in renderer draws nothing: an overlay that does not override a step does nothing in it.
package com.google.android.m4b.maps.au;

import javax.microedition.khronos.opengles.GL10;

public abstract class x {

    /** Sets the GL line cap. */
    public static void a(GL10 gl, int cap) {
    }

    /** Called when the GL context is lost. */
    public void a(com.google.android.m4b.maps.ax.g context) {
    }

    /** Prepares the overlay for the camera; true when it has something to draw. */
    public boolean a(com.google.android.m4b.maps.aw.a_2 camera, com.google.android.m4b.maps.ax.g context) {
        return false;
    }

    /** Releases the overlay's GL resources. */
    public void b(com.google.android.m4b.maps.ax.g context) {
    }

    /** The layer the overlay belongs to. */
    public y d() {
        return y.UNUSED;
    }

    /** Draws the overlay in the pass. */
    public void a(com.google.android.m4b.maps.ax.g context, com.google.android.m4b.maps.aw.a_2 camera, l pass) {
    }
}
