// Stands in for the Maps SDK's internal clock: milliseconds since boot.
package com.google.android.m4b.maps.util;

import android.os.SystemClock;

public final class Clock {

    public static final Clock INSTANCE = new Clock();

    private Clock() {
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
