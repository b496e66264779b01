/*
 * Gson model of a successful token response. It adds participant and service details, STUN urls
 * and the server version to the token and expiry inherited from PexipToken. The room client reads
 * only the participant uuid, which it then sends with later requests.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Pexip request token
 */
public class PexipRequestToken extends PexipToken {

    /**
     * The field and its accessor keep the analayticsEnabled spelling, while the JSON key is
     * analytics_enabled.
     */
    @Expose
    @SerializedName("analytics_enabled")
    private boolean analayticsEnabled;
    @Expose
    @SerializedName("chat_enabled")
    private boolean chatEnabled;
    @Expose
    @SerializedName("current_service_type")
    private String currentServiceType;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    /**
     * Stored by the room client and sent with the calls and acknowledge requests.
     */
    @Expose
    @SerializedName("participant_uuid")
    private String participantUuid;
    @Expose
    @SerializedName("role")
    private String role;
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    /**
     * Null when the key is absent; the getter returns this array field itself.
     */
    @Expose
    @SerializedName("stun")
    private PexipUrl[] stun;
    @Expose
    @SerializedName("version")
    private PexipVersion version;

    /**
     * Lets tests build a response with a given token and expiry; all other fields stay at their
     * defaults.
     */
    @VisibleForTesting
    public PexipRequestToken(final String token, final int expires) {
        super(token, expires);
    }

    public boolean isAnalayticsEnabled() {
        return analayticsEnabled;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public String getCurrentServiceType() {
        return currentServiceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParticipantUuid() {
        return participantUuid;
    }

    public String getRole() {
        return role;
    }

    public String getServiceType() {
        return serviceType;
    }

    public PexipUrl[] getStun() {
        return stun;
    }

    public PexipVersion getVersion() {
        return version;
    }


}
