/*
 * Request body for a WebRTC call: the constructor fixes call_type to WEBRTC, while present and sdp
 * are filled through setters and stay null until set.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipWebRTCCallsRequest extends PexipCallsRequest {
    @Expose
    @SerializedName("present")
    private String present;
    @Expose
    @SerializedName("sdp")
    private String sdp;

    /**
     * Passing "WEBRTC" to the base gives every instance that call_type.
     */
    public PexipWebRTCCallsRequest() {
        super("WEBRTC");
    }

    public String getPresent() {
        return present;
    }

    public String getSdp() {
        return sdp;
    }

    public void setPresent(final String present) {
        this.present = present;
    }

    public void setSdp(final String sdp) {
        this.sdp = sdp;
    }
}
