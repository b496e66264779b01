/*
 * Gson model of a call-disconnected event with the call uuid and the server's reason text; the
 * room client forwards only the reason to onError.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for pexip call disconnected
 */

public class PexipCallDisconnected {
    @Expose
    @SerializedName("call_uuid")
    private String callUuid;
    @Expose
    @SerializedName("reason")
    private String reason;

    public String getCallUuid() {
        return callUuid;
    }

    public String getReason() {
        return reason;
    }
}
