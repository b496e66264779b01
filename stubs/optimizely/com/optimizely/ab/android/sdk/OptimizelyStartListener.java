// Stands in for the Optimizely Android SDK's start listener, which no registry serves.
package com.optimizely.ab.android.sdk;

public interface OptimizelyStartListener {

    void onStart(OptimizelyClient optimizely);
}
