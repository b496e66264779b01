package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.VisitModalityImpl;
import com.taldavo.sdk.internal.entity.vidyo.VidyoInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A guest taking part in a video visit, polled by the guest console.
 */
public class VideoParticipantImpl extends AbsIdEntity {

    /**
     * Has its own creator, so unparcelling rebuilds a VideoParticipantImpl rather than a base
     * entity.
     */
    public static final AbsParcelableEntity.EntityCreator<VideoParticipantImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VideoParticipantImpl.class);

    @Expose
    @SerializedName("modality")
    private VisitModalityImpl modality;

    @Expose
    @SerializedName("conference")
    private Conference conference;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("displayName")
    private String displayName;

    @Expose
    @SerializedName("participantName")
    private String participantName;

    @Expose
    @SerializedName("consoleId")
    private String consoleId;

    @Expose
    @SerializedName("consumerIdentifier")
    private String consumerIdentifier;

    @Expose
    @SerializedName("videoSessionId")
    private String videoSessionId;

    @Expose
    @SerializedName("videoAccount")
    private VidyoInfo videoAccount;

    /**
     * Boxed Long, so a missing "dockState" stays null rather than 0; callers must check it before
     * unboxing.
     */
    @Expose
    @SerializedName("dockState")
    private Long dockState;

    /**
     * Primitive: an absent "isDocked" reads as false and cannot be told apart from an undocked
     * console.
     */
    @Expose
    @SerializedName("isDocked")
    private boolean docked;

    public VisitModality getModality() {
        // Parsed as VisitModalityImpl but handed out as the public VisitModality type.
        return modality;
    }

    public Conference getConference() {
        return conference;
    }

    /**
     * @return the participant's status, "Ended" or "Cancelled" once the visit is over
     */
    public String getStatus() {
        // This is a plain string and null if the poll omitted it, so compare it with the expected
        // value as the receiver.
        return status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParticipantName() {
        return participantName;
    }

    /**
     * @return the participant's entity id in the video conference service
     */
    public String getConsoleId() {
        return consoleId;
    }

    /**
     * @return the entity id of the conference room to join
     */
    public String getConsumerIdentifier() {
        return consumerIdentifier;
    }

    public String getVideoSessionId() {
        return videoSessionId;
    }

    public VidyoInfo getVideoAccount() {
        return videoAccount;
    }

    /**
     * @return the dock state of the provider's console
     */
    public Long getDockState() {
        return dockState;
    }

    public boolean isDocked() {
        return docked;
    }
}
