// Stands in for the Maps SDK's internal accessibility helper of the map view (its markers as virtual
// views). The stand-in map draws nothing and exposes no virtual views.
package com.google.android.m4b.maps.bc;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

import com.google.android.maps.cache.cw;

public class bg extends AccessibilityDelegateCompat {

    private final View host;
    private final cw.a_2 markers;

    public bg(View host, cw.a_2 markers) {
        this.host = host;
        this.markers = markers;
    }

    /** Handles a hover event; true when a virtual view took it. */
    public boolean dispatchHoverEvent(MotionEvent event) {
        return false;
    }

    /** Called when the camera moved: the virtual views are stale. */
    public void a() {
    }
}
