// Stands in for the Optimizely Android SDK's OptimizelyClient, which no registry serves.
// A plain stand-in: with no datafile no feature is enabled, no variable is set and events are dropped.
package com.optimizely.ab.android.sdk;

import java.util.Map;

public class OptimizelyClient {

    public Boolean isFeatureEnabled(String featureKey, String userId, Map<String, ?> attributes) {
        return false;
    }

    public Boolean getFeatureVariableBoolean(String featureKey, String variableKey, String userId) {
        return null;
    }

    public void track(String eventName, String userId, Map<String, ?> attributes) {
        // events are not sent anywhere
    }
}
