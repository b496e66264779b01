// Stands in for the Maps SDK's internal GL draw context (renderer part).
package com.google.android.m4b.maps.gl;

import javax.microedition.khronos.opengles.GL10;

public interface DrawContext {

    GL10 getGL();

    boolean isVisibilityCheckEnabled();
}
