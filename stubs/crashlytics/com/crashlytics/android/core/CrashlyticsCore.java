// Stands in for the core of Crashlytics (Fabric crash reporting), which no registry serves.
// A plain stand-in: logs go to the Android log, keys and exceptions are not reported.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public void logException(Throwable throwable) {
        // nothing is reported
    }

    public void setBool(String key, boolean value) {
        // nothing is reported
    }

    public void setString(String key, String value) {
        // nothing is reported
    }
}
