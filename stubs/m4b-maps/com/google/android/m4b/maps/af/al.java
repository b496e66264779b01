// Stands in for the Maps SDK's internal camera state of the map view (renderer part: it moves no camera).
package com.google.android.m4b.maps.af;

import com.google.android.m4b.maps.stroke.ck;

final class al {

    private final ck cameraController;
    private final am view;

    al(ck cameraController, am view) {
        this.cameraController = cameraController;
        this.view = view;
    }

    /** The camera at the time of the move (negative: its end); null, the stand-in has no camera. */
    com.google.android.m4b.maps.aw.a_2 a(com.google.android.m4b.maps.aw.b_2 move, float time) {
        return null;
    }

    /** Moves the camera to the latitude and longitude, in that many milliseconds. */
    void b(double latitude, double longitude, int durationMillis, int reason) {
    }
}
