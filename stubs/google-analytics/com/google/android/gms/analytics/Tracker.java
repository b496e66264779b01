// Stands in for Google Analytics' Tracker, whose implementation no registry serves.
// A plain stand-in: it keeps the fields it is given and sends no hit.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public void enableExceptionReporting(boolean enable) {
        // exceptions are not reported
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setCampaignParamsOnNextHit(Uri uri) {
        // campaigns are not reported
    }

    /**
     * Drops the hit, where the library's tracker sends it to Google Analytics.
     */
    public void send(Map<String, String> params) {
        // hits are not sent anywhere
    }
}
