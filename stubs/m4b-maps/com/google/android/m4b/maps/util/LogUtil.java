// Stands in for the Maps SDK's internal logging helpers, on android.util.Log.
package com.google.android.m4b.maps.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "Maps";

    private LogUtil() {
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
