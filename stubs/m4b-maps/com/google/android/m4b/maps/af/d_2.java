// Stands in for the Maps SDK's internal camera position handed to camera listeners.
package com.google.android.m4b.maps.af;

final class d_2 {

    private final com.google.android.m4b.maps.aw.a_2 camera;

    private d_2(com.google.android.m4b.maps.aw.a_2 camera) {
        this.camera = camera;
    }

    /** The position of the camera, or null without one. */
    static d_2 a(com.google.android.m4b.maps.aw.a_2 camera) {
        return camera == null ? null : new d_2(camera);
    }
}
