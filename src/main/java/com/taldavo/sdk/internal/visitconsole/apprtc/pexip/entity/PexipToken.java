/*
 * Gson model of a token and its expires value, extended by PexipRequestToken. The constructor sets
 * both fields directly for tests, and Gson fills them from the token and expires keys.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Pexip Token
 */
public class PexipToken {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("expires")
    private int expires;

    @VisibleForTesting
    public PexipToken(final String token, final int expires) {
        this.token = token;
        this.expires = expires;
    }

    public int getExpires() {
        return expires;
    }

    public String getToken() {
        return token;
    }
}
