/*
 * Gson model of the server version nested in the token response, holding the pseudo_version and
 * version_id strings, each null when its key is absent.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Pexip Version
 */
public class PexipVersion {
    @Expose
    @SerializedName("pseudo_version")
    private String pseudoVersion;
    @Expose
    @SerializedName("version_id")
    private String versionId;

    public String getPseudoVersion() {
        return pseudoVersion;
    }

    public String getVersionId() {
        return versionId;
    }
}
