// Stands in for the Optimizely Android SDK's OptimizelyManager, which no registry serves.
// A plain stand-in: no datafile is fetched, so the client it starts has no feature rolled out.
package com.optimizely.ab.android.sdk;

import android.content.Context;

public class OptimizelyManager {

    private final String sdkKey;
    private OptimizelyClient optimizelyClient;

    private OptimizelyManager(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void initialize(Context context, Integer datafileRes, OptimizelyStartListener listener) {
        optimizelyClient = new OptimizelyClient();
        // onStart is called at once here; the SDK first loads a datafile.
        if (listener != null) {
            listener.onStart(optimizelyClient);
        }
    }

    public void stop(Context context) {
        optimizelyClient = null;
    }

    /**
     * Builds an {@link OptimizelyManager}.
     */
    public static class Builder {

        private String sdkKey;

        public Builder withSdkKey(String sdkKey) {
            this.sdkKey = sdkKey;
            return this;
        }

        public OptimizelyManager build(Context context) {
            return new OptimizelyManager(sdkKey);
        }
    }
}
