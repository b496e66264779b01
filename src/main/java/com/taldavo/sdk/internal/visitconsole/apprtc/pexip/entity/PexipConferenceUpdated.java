/*
 * Gson model of a conference update with three flags: guests muted, locked and started. A key
 * missing from the JSON leaves its flag false. The room client only logs receipt.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Pexip conference update
 */

public class PexipConferenceUpdated {

    @Expose
    @SerializedName("guests_muted")
    private boolean guestsMuted;
    @Expose
    @SerializedName("locked")
    private boolean locked;
    @Expose
    @SerializedName("started")
    private boolean started;

    public boolean isGuestsMuted() {
        return guestsMuted;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isStarted() {
        return started;
    }
}
