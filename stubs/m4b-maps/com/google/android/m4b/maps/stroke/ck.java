// Stands in for the Maps SDK's internal camera controller of the map view (renderer part: it keeps
// the values set, and moves no camera).
package com.google.android.m4b.maps.stroke;

import com.google.android.m4b.maps.model.LatLngBounds;

public class ck {

    private final com.google.android.m4b.maps.bc.aq config;
    private float maxTilt;
    private float bearing;
    private LatLngBounds bounds;
    private cv touchController;

    public ck(com.google.android.m4b.maps.bc.aq config) {
        this.config = config;
    }

    /** Sets the largest tilt, in degrees. */
    public void a(float maxTilt) {
        this.maxTilt = maxTilt;
    }

    /** Sets the touch controller that moves the camera. */
    public void a(cv touchController) {
        this.touchController = touchController;
    }

    /** Sets the camera's bearing. */
    public void b(float bearing) {
        this.bearing = bearing;
    }

    /** Turns the camera to the bearing. */
    public void c(float bearing) {
        this.bearing = bearing;
    }

    /** Keeps the camera target inside the bounds (null: anywhere). */
    public void a(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /** Stops the camera's animation. */
    public void f() {
    }
}
