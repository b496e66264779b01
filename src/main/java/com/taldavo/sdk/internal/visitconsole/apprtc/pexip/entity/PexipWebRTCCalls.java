/*
 * Gson model of the calls response; the room client stores the call uuid for the acknowledge
 * request and wraps the sdp string as the ANSWER description.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO that represents response from pexip sdp request
 */

public class PexipWebRTCCalls {
    @Expose
    @SerializedName("call_uuid")
    private String callUuid;
    @Expose
    @SerializedName("sdp")
    private String sdp;

    public String getCallUuid() {
        return callUuid;
    }

    public String getSdp() {
        return sdp;
    }
}
