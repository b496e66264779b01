// Stands in for the Maps SDK's internal debug switches (all off).
package com.google.android.m4b.maps.debug;

public final class DebugFlags {

    /** Treats every tile as visible. */
    public static boolean forceVisible = false;

    private DebugFlags() {
    }
}
