package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for pexip api response
 *
 * @param <T> type of result object
 */

public abstract class PexipResponse<T> {
    /**
     * Abstract so that a concrete subclass binds T, giving result a concrete type to parse into.
     */
    @Expose
    @SerializedName("result")
    private T result;

    /**
     * The raw status string as sent by the server.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public T getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
