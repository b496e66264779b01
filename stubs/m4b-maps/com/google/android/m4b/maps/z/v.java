// Stands in for the Maps SDK's internal thread check of map view calls.
package com.google.android.m4b.maps.z;

import android.os.Looper;

public final class v {

    /** the shared instance */
    public static final v a = new v();

    private v() {
    }

    /** Checks that the call runs on the main thread. */
    public void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
