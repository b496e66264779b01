// Stands in for the Maps SDK's request proto holder; the callers only hold a field of type RequestInfo.
package com.google.android.m4b.maps.client;

public final class RequestProtos {

    public static final class RequestInfo {
    }
}
