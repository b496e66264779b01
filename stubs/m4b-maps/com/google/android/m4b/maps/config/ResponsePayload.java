// Stands in for the Maps SDK's status-response payload message; the callers read no field of it,
// only its default instance.
package com.google.android.m4b.maps.config;

public final class ResponsePayload {

    private static final ResponsePayload DEFAULT_INSTANCE = new ResponsePayload();

    public static ResponsePayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
