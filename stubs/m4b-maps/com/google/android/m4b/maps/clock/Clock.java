// Stands in for the Maps SDK's internal wall clock (milliseconds, as tile fetch times are).
package com.google.android.m4b.maps.clock;

public class Clock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
