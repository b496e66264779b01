/*
 * Holds the connection and room details for a video conference as seven @Expose-marked strings,
 * which Gson includes when it is limited to exposed fields. The class declares setters but no
 * getters, so values go in one field at a time and nothing in this class reads them back.
 */
package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * The Vidyo account and room a member joins for a video conference.
 * </p>
 */
public class VidyoInfo extends AbsParcelableEntity {

    public static final AbsParcelableCreator<VidyoInfo> CREATOR = new AbsParcelableCreator<>(VidyoInfo.class);

    /**
     * Each setter assigns its argument as given, including null, with no trimming or validation.
     */
    @Expose
    private String vidyoHost;
    @Expose
    private String vidyoUsername;
    @Expose
    private String vidyoPassword;
    @Expose
    private String vidyoPAK;
    @Expose
    private String vidyoRoomId;
    @Expose
    private String vidyoMemberEntityId;
    @Expose
    private String vidyoProviderEntityId;

    public void setVidyoHost(String vidyoHost) {
        this.vidyoHost = vidyoHost;
    }

    public void setVidyoMemberEntityId(String vidyoMemberEntityId) {
        this.vidyoMemberEntityId = vidyoMemberEntityId;
    }

    public void setVidyoPAK(String vidyoPAK) {
        this.vidyoPAK = vidyoPAK;
    }

    public void setVidyoPassword(String vidyoPassword) {
        this.vidyoPassword = vidyoPassword;
    }

    public void setVidyoProviderEntityId(String vidyoProviderEntityId) {
        this.vidyoProviderEntityId = vidyoProviderEntityId;
    }

    public void setVidyoRoomId(String vidyoRoomId) {
        this.vidyoRoomId = vidyoRoomId;
    }

    public void setVidyoUsername(String vidyoUsername) {
        this.vidyoUsername = vidyoUsername;
    }
}
