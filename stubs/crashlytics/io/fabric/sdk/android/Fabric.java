// Stands in for Fabric's entry point (Crashlytics host), which no registry serves.
// A plain stand-in: it only remembers that it was started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static boolean initialized;

    public static synchronized void with(Context context, Kit... kits) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
