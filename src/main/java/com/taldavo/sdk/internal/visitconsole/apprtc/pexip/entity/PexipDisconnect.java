/*
 * Gson model of a disconnect event carrying one reason string, which the room client passes to
 * onError; the constructor also lets code build one directly.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for pexip disconnect event
 */

public class PexipDisconnect {
    @Expose
    @SerializedName("reason")
    private String reason;

    public PexipDisconnect(final String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
