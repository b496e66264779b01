// Stands in for the Maps SDK's internal camera of the overlay renderer (renderer part).
package com.google.android.m4b.maps.aw;

import com.google.android.m4b.maps.be.m;

public interface a_2 {

    /**
     * The part of the world the camera sees.
     */
    interface VisibleArea {
        /** the rectangle to crop overlays to */
        m b();

        /** the visible rectangle */
        m c();
    }

    /** scale */
    float j();

    /** zoom */
    float m();

    /** size of a screen pixel in world units */
    float s();

    VisibleArea v();
}
