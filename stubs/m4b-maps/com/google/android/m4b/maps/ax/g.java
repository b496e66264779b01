// Stands in for the Maps SDK's internal GL render context (renderer part).
package com.google.android.m4b.maps.ax;

import javax.microedition.khronos.opengles.GL10;

public abstract class g {

    /** The shared vertex buffer of a unit quad. */
    public com.google.android.m4b.maps.ay.m g;

    /** The GL interface. */
    public abstract GL10 v();

    /** Resets the GL state for overlay drawing. */
    public abstract void o();

    /** The context's textures. */
    public abstract a_2 a();
}
