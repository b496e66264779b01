/*
 * Abstract base for request bodies, holding the call_type key; each subclass fixes it through the
 * constructor, and PexipWebRTCCallsRequest passes "WEBRTC".
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for requesting pexip sdp
 */

public abstract class PexipCallsRequest {
    @Expose
    @SerializedName("call_type")
    private String callType;

    public PexipCallsRequest(final String callType) {
        this.callType = callType;
    }

    public String getCallType() {
        return callType;
    }

}
