/*
 * Holds a conference room record from JSON: room id, access code, service URL, chosen modality
 * type, metrics, an active flag and the participant list. Member and provider participants are
 * found by role through findParticipant, which scans participants on each call instead of indexing
 * them.
 */
package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An internal entity representing a conference room.
 */
public class Conference extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<Conference> CREATOR = new AbsParcelableEntity.EntityCreator<>(Conference.class);

    @Expose
    @SerializedName("roomId")
    private String roomId;

    @Expose
    @SerializedName("accessCode")
    private String accessCode;

    @Expose
    @SerializedName("addDate")
    private String addDate;

    @Expose
    @SerializedName("selectedModalityType")
    private String selectedModalityType;

    @Expose
    @SerializedName("metrics")
    private ConferenceMetrics metrics;

    @Expose
    @SerializedName("serviceURL")
    private String serviceUrl;

    @Expose
    @SerializedName("isActive")
    private boolean active;

    /**
     * Public and mutable so tests can set participants directly; findParticipant handles it being
     * null.
     */
    @Expose
    @SerializedName("participants")
    @VisibleForTesting
    public List<ConferenceParticipant> participants;

    public String getAccessCode() {
        return accessCode;
    }

    public ConferenceParticipant getMemberParticipant() {
        return findParticipant("MEMBER");
    }

    public ConferenceParticipant getProviderParticipant() {
        return findParticipant("PROVIDER");
    }

    public String getSelectedModalityType() {
        return selectedModalityType;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    @VisibleForTesting
    public ConferenceParticipant findParticipant(String role) {
        if (null != participants) {
            for (final ConferenceParticipant participant : participants) {
                // Calling role.equals keeps a participant with a null role from throwing, but the
                // role argument itself must not be null. The comparison is case-sensitive, so
                // MEMBER matches but member does not, and the first match wins.
                if (role.equals(participant.getRole())) {
                    return participant;
                }
            }
        }
        return null;
    }
}
