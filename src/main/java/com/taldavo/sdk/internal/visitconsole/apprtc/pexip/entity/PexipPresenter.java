/*
 * Gson model of a presenter event with the presenter's name and uri; the room client's onPresenter
 * ignores the event, so neither value is read there.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Pexip Presenter
 */

public class PexipPresenter {
    @Expose
    @SerializedName("presenter_name")
    private String presenterName;
    @Expose
    @SerializedName("presenter_uri")
    private String presenterUri;

    public String getPresenterName() {
        return presenterName;
    }

    public String getPresenterUri() {
        return presenterUri;
    }
}
