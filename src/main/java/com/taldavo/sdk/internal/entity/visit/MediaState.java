package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * The audio and video state of a visit: the volumes of the voice call and bluetooth streams, the audio devices in use,
 * the mute settings, the telephony state and the status of the media (0 disabled, 1 initializing, 2 active,
 * 3 in background and muted, 4 in background, 5 waiting for bluetooth). Saved between the screens of a visit.
 */
public class MediaState extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<MediaState> CREATOR = new AbsParcelableEntity.EntityCreator<>(MediaState.class);

    /**
     * Starts at 1 (initializing) rather than 0 (disabled), so a new state counts as media starting
     * up.
     */
    private int status = 1;

    private int volume;

    private int maxVolume;

    private int bluetoothVolume;

    private int maxBluetoothVolume;

    private boolean bluetoothActive;

    private int scoAudioState;

    private boolean headsetPlugged;

    private boolean speakerphoneOn;

    private int telephonyState;

    private boolean inVisit;

    private int cameraId;

    private boolean cameraMuted;

    /**
     * Boxed Boolean, not boolean, so null stays distinct from false until set; toString then
     * prints "null".
     */
    private Boolean micMuted;

    private Boolean speakerMuted;

    /**
     * Every other field starts at its Java default: not in a visit, camera 0 and camera unmuted.
     * The mic and speaker mutes stay null.
     */
    public MediaState(int volume, int maxVolume, int bluetoothVolume, int maxBluetoothVolume) {
        this.volume = volume;
        this.maxVolume = maxVolume;
        this.bluetoothVolume = bluetoothVolume;
        this.maxBluetoothVolume = maxBluetoothVolume;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * @return the volume of the stream in use
     */
    public int getVolumeLevel() {
        // Reads the bluetooth stream only while bluetooth is active. Otherwise bluetoothVolume may
        // be -1, meaning no device is connected, as its setter documents.
        return bluetoothActive ? bluetoothVolume : volume;
    }

    public int getBluetoothVolume() {
        return bluetoothVolume;
    }

    /**
     * @param bluetoothVolume the volume of the bluetooth stream, -1 when no bluetooth device is connected
     */
    public void setBluetoothVolume(int bluetoothVolume) {
        this.bluetoothVolume = bluetoothVolume;
    }

    public int getMaxBluetoothVolume() {
        return maxBluetoothVolume;
    }

    public boolean isBluetoothActive() {
        return bluetoothActive;
    }

    public void setBluetoothActive(boolean bluetoothActive) {
        this.bluetoothActive = bluetoothActive;
    }

    public int getScoAudioState() {
        return scoAudioState;
    }

    public void setScoAudioState(int scoAudioState) {
        this.scoAudioState = scoAudioState;
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    public void setHeadsetPlugged(boolean headsetPlugged) {
        this.headsetPlugged = headsetPlugged;
    }

    public void setSpeakerphoneOn(boolean speakerphoneOn) {
        this.speakerphoneOn = speakerphoneOn;
    }

    public int getTelephonyState() {
        return telephonyState;
    }

    public void setTelephonyState(int telephonyState) {
        this.telephonyState = telephonyState;
    }

    /**
     * @return true while the visit is in progress
     */
    public boolean isInVisit() {
        return inVisit;
    }

    public void setInVisit(boolean inVisit) {
        this.inVisit = inVisit;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraMuted(boolean cameraMuted) {
        this.cameraMuted = cameraMuted;
    }

    public void setMicMuted(Boolean micMuted) {
        this.micMuted = micMuted;
    }

    public void setSpeakerMuted(Boolean speakerMuted) {
        this.speakerMuted = speakerMuted;
    }

    /**
     * @return true if the consumer muted the speaker
     */
    public boolean isAudioDisabled() {
        // A null value (never set) counts as not muted; Boolean.TRUE.equals avoids unboxing a
        // null.
        return Boolean.TRUE.equals(speakerMuted);
    }

    /**
     * @return true if the consumer muted the camera
     */
    public boolean isVideoDisabled() {
        return cameraMuted;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces a tab-separated, single-line dump of every field, including the ones that have
        // no getter.
        return "Media State - Status: " + status + "\tVolume: " + volume + "/" + maxVolume + "\tBluetooth Volume: " + bluetoothVolume + "/"
            + maxBluetoothVolume + "\tBluetooth Active: " + bluetoothActive + "\tSCO: " + scoAudioState + "\tHeadset: " + headsetPlugged
            + "\tSpeaker On: " + speakerphoneOn + "\tTelephony: " + telephonyState + "\tIn Visit: " + inVisit + "\tCamera: " + cameraId
            + "\tCamera Muted: " + cameraMuted + "\tMic Muted: " + micMuted + "\tSpeaker Muted: " + speakerMuted;
    }
}
