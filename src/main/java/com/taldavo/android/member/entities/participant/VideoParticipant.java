/*
 * Holds one participant's state for a video visit and passes through a Parcel as a single Gson
 * JSON string. getVidyoInfo combines the separately set account credentials with this object's
 * portal, conference id and entity ids into a VidyoInfo. setVidyoAccountInfo must be called first
 * for that result to be non-null. checkInStatus and conference have no setter here and get values
 * through Gson deserialization.
 */
package com.taldavo.android.member.entities.participant;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Conference;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.VidyoInfo;
import com.google.gson.Gson;

/**
 * The one connected to a visit.
 */
public class VideoParticipant implements Parcelable {

    /**
     * Read only by getVidyoInfo, which has no getter of its own. The account's own host and roomId
     * are not used there; vidyoPortal and conferenceId take their place.
     */
    private VidyoAccountInfo vidyoAccountInfo;
    private String href;
    private Identity id;
    private String memberEntityId;
    private String providerEntityId;
    private String vidyoPortal;
    private String conferenceId;
    private ConferenceStatus conferenceStatus;
    /**
     * Checkin status.
     */
    private CheckInStatus checkInStatus;
    /**
     * Remaining minutes left.
     */
    private Long remainingMins;
    /**
     * Indicates if a member's timer message should be hidden.
     */
    private boolean hidePatientTimer;
    /**
     * Has no accessor in this class and is carried only inside the Gson JSON.
     */
    private Conference conference;

    public void setVidyoAccountInfo(final VidyoAccountInfo vidyoAccountInfo) {
        this.vidyoAccountInfo = vidyoAccountInfo;
    }

    public String getHref() {
        return href;
    }

    public void setHref(final String href) {
        this.href = href;
    }

    public Identity getId() {
        return id;
    }

    public void setId(final Identity id) {
        this.id = id;
    }

    public String getVidyoPortal() {
        return vidyoPortal;
    }

    public void setVidyoPortal(final String vidyoPortal) {
        this.vidyoPortal = vidyoPortal;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Despite its name, this writes conferenceId, which getVidyoInfo uses as the room id.
     */
    public void setConferenceRoomId(final String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public CheckInStatus getCheckInStatus() {
        return checkInStatus;
    }

    public Long getRemainingMins() {
        return remainingMins;
    }

    public void setRemainingMins(final Long remainingMins) {
        this.remainingMins = remainingMins;
    }

    public void setConferenceStatus(final ConferenceStatus conferenceStatus) {
        this.conferenceStatus = conferenceStatus;
    }

    public ConferenceStatus getConferenceStatus() {
        return conferenceStatus;
    }

    public String getMemberEntityId() {
        return memberEntityId;
    }

    public void setMemberEntityId(final String memberEntityId) {
        this.memberEntityId = memberEntityId;
    }

    public String getProviderEntityId() {
        return providerEntityId;
    }

    public void setProviderEntityId(final String providerEntityId) {
        this.providerEntityId = providerEntityId;
    }

    public VidyoInfo getVidyoInfo() {
        // Returns null until account info is set. Otherwise each call builds a new VidyoInfo, so
        // changes to it don't reach this participant.
        VidyoInfo info = null;
        if (vidyoAccountInfo != null) {
            info = new VidyoInfo();
            info.setVidyoUsername(vidyoAccountInfo.getUsername());
            info.setVidyoPassword(vidyoAccountInfo.getPassword());
            info.setVidyoPAK(vidyoAccountInfo.getPak());
            info.setVidyoHost(vidyoPortal);
            // A null conferenceId leaves the room id setter uncalled, so VidyoInfo keeps its own
            // default.
            if (conferenceId != null) {
                info.setVidyoRoomId(conferenceId);
            }
            info.setVidyoMemberEntityId(memberEntityId);
            info.setVidyoProviderEntityId(providerEntityId);
        }
        return info;

    }

    public boolean isHidePatientTimer() {
        return hidePatientTimer;
    }

    public void setHidePatientTimer(final boolean hidePatientTimer) {
        this.hidePatientTimer = hidePatientTimer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every instance field, including the nested account info. It skips the static
        // CREATOR and, by default, null fields.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<VideoParticipant> CREATOR = new Creator<VideoParticipant>() {
        @Override
        public VideoParticipant createFromParcel(Parcel source) {
            // Reads the one string writeToParcel wrote. Fields missing from the JSON keep their
            // Java defaults.
            return new Gson().fromJson(source.readString(), VideoParticipant.class);
        }

        @Override
        public VideoParticipant[] newArray(int size) {
            return new VideoParticipant[size];
        }
    };

    /**
     * Gson stores these constants by name, so renaming one breaks older payloads, and an unknown
     * name deserializes to null.
     */
    public enum ConferenceStatus {
        Waiting, Started, Ended, Cancelled, Disabled, Scheduled
    }

    /**
     * The same by-name rule applies here.
     */
    public enum CheckInStatus {
        ON_TIME, EARLY, LATE, NO_PROVIDER;
    }
}
