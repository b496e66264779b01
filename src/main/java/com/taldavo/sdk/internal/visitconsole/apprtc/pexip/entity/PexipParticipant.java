/*
 * Gson model of one conference participant as sent in create and update events. Some flags arrive
 * as JSON booleans and are returned as they are. Others arrive as strings and become booleans
 * through a case-insensitive comparison. The room client keys these records by uuid and reads the
 * display name and role.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Pexip participant
 */

public class PexipParticipant {

    /**
     * A string flag is true only for "yes" in any case: "YES" or "Yes" gives true, while "no", any
     * other text or a missing key gives false, because equalsIgnoreCase on the constant returns
     * false for null.
     */
    private static final String YES = "yes";
    /**
     * Encryption counts as on only when the field equals "on" ignoring case; a missing value reads
     * as off.
     */
    private static final String ON = "on";
    @Expose
    @SerializedName("call_direction")
    private String callDirection;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("encryption")
    private String encryption;
    @Expose
    @SerializedName("external_node_uuid")
    private String externalNodeUuid;
    /**
     * A JSON boolean, unlike the string flags below; a missing key reads as false.
     */
    @Expose
    @SerializedName("has_media")
    private boolean hasMedia;
    @Expose
    @SerializedName("is_audio_only_call")
    private String isAudioOnlyCall;
    @Expose
    @SerializedName("is_external")
    private boolean isExternal;
    @Expose
    @SerializedName("is_muted")
    private String isMuted;
    @Expose
    @SerializedName("is_presenting")
    private String isPresenting;
    @Expose
    @SerializedName("is_streaming_conference")
    private boolean isStreamingConference;
    @Expose
    @SerializedName("is_video_call")
    private String isVideoCall;
    @Expose
    @SerializedName("local_alias")
    private String localAlias;
    @Expose
    @SerializedName("overlay_text")
    private String overlayText;
    @Expose
    @SerializedName("protocol")
    private String protocol;
    @Expose
    @SerializedName("role")
    private String role;
    @Expose
    @SerializedName("rx_presentation_policy")
    private String rxPresentationPolicy;
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    /**
     * Numeric fields read as 0.0 when their key is absent from the JSON.
     */
    @Expose
    @SerializedName("spotlight")
    private double spotlight;
    @Expose
    @SerializedName("start_time")
    private double startTime;
    @Expose
    @SerializedName("uri")
    private String uri;
    /**
     * The key used by the room client's uuid set and participant map.
     */
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("vendor")
    private String vendor;

    public String getCallDirection() {
        return callDirection;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEncryption() {
        return ON.equalsIgnoreCase(encryption);
    }

    public String getExternalNodeUuid() {
        return externalNodeUuid;
    }

    public boolean hasMedia() {
        return hasMedia;
    }

    public boolean isAudioOnlyCall() {
        return YES.equalsIgnoreCase(isAudioOnlyCall);
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean isMuted() {
        return YES.equalsIgnoreCase(isMuted);
    }

    public boolean isPresenting() {
        return YES.equalsIgnoreCase(isPresenting);
    }

    public boolean isStreamingConference() {
        return isStreamingConference;
    }

    public boolean isVideoCall() {
        return YES.equalsIgnoreCase(isVideoCall);
    }

    public String getLocalAlias() {
        return localAlias;
    }

    public String getOverlayText() {
        return overlayText;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRole() {
        return role;
    }

    public String getRxPresentationPolicy() {
        return rxPresentationPolicy;
    }

    public String getServiceType() {
        return serviceType;
    }

    public double getSpotlight() {
        return spotlight;
    }

    public double getStartTime() {
        return startTime;
    }

    public String getUri() {
        return uri;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVendor() {
        return vendor;
    }
}
