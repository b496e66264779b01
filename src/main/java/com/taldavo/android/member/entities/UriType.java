package com.taldavo.android.member.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * How the app was launched (see SplashActivity): 0 regular start, 1 telehealth invite
 * (engagementId), 2 new message notification, 3 guest video invite (videoInviteId), 4 enrollment
 * link, 5 login link, 99 app version not supported; with the parameters of the launching link.
 * </p>
 */
public class UriType {

    private int launchedURI;
    /**
     * Final and created up front, so getParams never returns null; callers get the live map, not a
     * copy.
     */
    private final Map<String, Object> params = new HashMap<>();

    public UriType() {
    }

    public UriType(int launchedURI) {
        this.launchedURI = launchedURI;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public int getLaunchedURI() {
        return launchedURI;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Forget the launching link, so that it is not followed again.
     */
    public void resetAppLaunch() {
        // Zero is the regular-start value, so after a reset the app acts as if started normally.
        launchedURI = 0;
        params.clear();
    }

    public void setLaunchedURI(int launchedURI) {
        this.launchedURI = launchedURI;
    }
}
