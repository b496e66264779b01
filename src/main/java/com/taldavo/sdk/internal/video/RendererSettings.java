/*
 * Mutable option set for one WebRTC video renderer: the stream it shows, its scaling, visibility,
 * mirroring, fullscreen, remote and self-view flags, and the camera, microphone and speaker state.
 * Accessors only store and return values, with no validation and no link between fields. The two
 * Set fields and both strings start null. Sets are kept by reference, so later changes to a set
 * the caller passed in show through the getter.
 */
package com.taldavo.sdk.internal.video;

import java.util.Set;

import org.webrtc.RendererCommon;

/**
 * Contains settings for a WebRTC renderer
 */

public class RendererSettings {
    private String streamId;
    private Set<String> attributes;
    private boolean visible = false;
    private boolean mirrored = false;
    private boolean fullscreen = false;
    private boolean remote = false;
    /**
     * Stays at SCALE_ASPECT_BALANCED until setScalingType changes it.
     */
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean active = false;
    private Set<String> requiredParticipantIds;
    /**
     * Camera, microphone and self view start enabled and mute starts off, so a fresh instance
     * describes a hidden, local renderer with media on.
     */
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean muted = false;
    private boolean selfView = true;
    private String currentCameraDeviceName;

    public String getStreamId() {
        return streamId;
    }

    /**
     * Returns the stored reference, which is null until setAttributes runs.
     */
    public Set<String> getAttributes() {
        return attributes;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setAttributes(Set<String> attributes) {
        this.attributes = attributes;
    }

    /**
     * @return whether the conference runs
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * @return the participants the conference waits for
     */
    public Set<String> getRequiredParticipantIds() {
        // Null until setRequiredParticipantIds runs; the set is returned as stored, not copied.
        return requiredParticipantIds;
    }

    public void setRequiredParticipantIds(Set<String> requiredParticipantIds) {
        this.requiredParticipantIds = requiredParticipantIds;
    }

    /**
     * @return whether the camera is on
     */
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * @return whether the microphone is on
     */
    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    /**
     * @return whether the speaker is muted
     */
    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isSelfView() {
        return selfView;
    }

    public void setSelfView(boolean selfView) {
        this.selfView = selfView;
    }

    public String getCurrentCameraDeviceName() {
        // Null until setCurrentCameraDeviceName runs.
        return currentCameraDeviceName;
    }

    public void setCurrentCameraDeviceName(String currentCameraDeviceName) {
        this.currentCameraDeviceName = currentCameraDeviceName;
    }
}
