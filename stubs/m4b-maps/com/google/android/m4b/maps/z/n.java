// Stands in for the Maps SDK's internal logging check, on android.util.Log.
package com.google.android.m4b.maps.z;

import android.util.Log;

public final class n {

    private n() {
    }

    /** Whether the tag logs at that level. */
    public static boolean a(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
