package com.taldavo.android.member.entities.visit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class holds the state of the audio/video feature set.
 */
public class MediaState implements Parcelable {

    /**
     * Copies the mute, volume and speakerphone settings of the given {@code audioVideoState} into this instance.
     * The status is not copied.
     *
     * @param audioVideoState The state to copy the settings from.
     */
    public void copyFrom(final MediaState audioVideoState) {
        // Status is left untouched, so copying settings from another session never carries over
        // whether that session was active. A null argument throws NullPointerException.
        this.muteMic = audioVideoState.isMuteMic();
        this.muteSpeaker = audioVideoState.isMuteSpeaker();
        this.muteCamera = audioVideoState.isMuteCamera();
        this.volumeIndex = audioVideoState.getVolumeIndex();
        this.speakerPhoneOn = audioVideoState.isSpeakerPhoneOn();
    }

    /**
     * The status of the audio/video session.
     *
     * @return The status of the audio/video session.
     */
    public @MediaStatus
    int getStatus() {
        return status;
    }

    /**
     * Retrieves the volume index.
     *
     * @return The corresponding volume index.
     */
    public int getVolumeIndex() {
        return volumeIndex;
    }

    /**
     * Whether or not the camera is muted.
     *
     * @return {@code true} if the camera should be muted, {@code false} otherwise.
     */
    public boolean isMuteCamera() {
        return muteCamera;
    }

    /**
     * Whether or not the microphone is set to mute.
     *
     * @return {@code true} if the microphone should be muted, {@code false} otherwise.
     */
    public boolean isMuteMic() {
        return muteMic;
    }

    /**
     * Whether or not the speaker is set to mute.
     *
     * @return {@code true} if the speaker should be muted, {@code false} otherwise.
     */
    public boolean isMuteSpeaker() {
        return muteSpeaker;
    }

    /**
     * Whether or not the speakerphone is on.
     *
     * @return {@code true} if the speakerphone is on, {@code false} otherwise.
     */
    public boolean isSpeakerPhoneOn() {
        return speakerPhoneOn;
    }

    /**
     * Indicate whether or not the camera should be muted.
     *
     * @param muteCamera {@code true} if the camera should be muted, {@code false} otherwise.
     */
    public void setMuteCamera(final boolean muteCamera) {
        this.muteCamera = muteCamera;
    }

    /**
     * Indicate whether or not the microphone should be muted.
     *
     * @param muteMic {@code true} if the microphone should be muted, {@code false} otherwise.
     */
    public void setMuteMic(final boolean muteMic) {
        this.muteMic = muteMic;
    }

    /**
     * Indicate whether or not the speaker should be muted.
     *
     * @param muteSpeaker {@code true} if the speaker should be muted, {@code false} otherwise.
     */
    public void setMuteSpeaker(final boolean muteSpeaker) {
        this.muteSpeaker = muteSpeaker;
    }

    /**
     * Indicate whether or not the speakerphone is in use.
     *
     * @param speakerPhoneOn {@code true} if the speakerphone is in use, {@code false} otherwise.
     */
    public void setSpeakerPhoneOn(final boolean speakerPhoneOn) {
        this.speakerPhoneOn = speakerPhoneOn;
    }

    /**
     * Sets the status of the audio/video session.
     *
     * @param status Status of the session.
     */
    public void setStatus(final int status) {
        // Any int is stored; nothing limits it to the MEDIA_STATUS_ constants from -1 to 2.
        this.status = status;
    }

    /**
     * Sets the volume index.
     *
     * @param volumeIndex Volume index.
     */
    public void setVolumeIndex(final int volumeIndex) {
        this.volumeIndex = volumeIndex;
    }

    @Override
    public String toString() {
        return "Audio State - Status: " + this.status + "\tMic Muted: " + this.muteMic + "\tSpeaker Muted: " + this.muteSpeaker
            + "\tCamera Muted: " + this.muteCamera + "\tVolume: " + this.volumeIndex + "\tSpeaker On: " + this.speakerPhoneOn;
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The whole object goes in as one JSON string, and createFromParcel must read exactly one
        // string back. Gson reflects over every non-static, non-transient field, so new fields are
        // parcelled with no edits here.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * A new state starts as initializing, with nothing muted and the speakerphone on.
     */
    private int status = MEDIA_STATUS_INITIALIZING;

    private boolean muteMic = false;

    private boolean muteSpeaker = false;

    private boolean muteCamera = false;

    private boolean speakerPhoneOn = true;

    private int volumeIndex = 0;

    public static final Parcelable.Creator<MediaState> CREATOR =
            new Parcelable.Creator<MediaState>() {

                // The state is parcelled as its JSON form
                public MediaState createFromParcel(final Parcel in) {
                    // Gson builds the object through the no-argument constructor, so fields absent
                    // from the JSON keep their initial values, such as speakerPhoneOn true. A null
                    // string yields null.
                    return new Gson().fromJson(in.readString(), MediaState.class);
                }

                public MediaState[] newArray(final int size) {
                    return new MediaState[size];
                }
            };

    /**
     * Source retention only: the annotation marks the expected constants for tooling and leaves
     * nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaStatus {}

    /**
     * The camera/microphone is disabled.
     */
    public static final int MEDIA_STATUS_DISABLED = -1;

    /**
     * The camera/microphone is initializing.
     */
    public static final int MEDIA_STATUS_INITIALIZING = 0;

    /**
     * The camera/microphone is active.
     */
    public static final int MEDIA_STATUS_ACTIVE = 1;

    /**
     * The camera/microphone is currently moved to the background.
     */
    public static final int MEDIA_STATUS_IN_BACKGROUND = 2;
}
