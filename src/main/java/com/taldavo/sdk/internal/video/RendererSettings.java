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
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public String getStreamId() {
        return streamId;
    }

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
}
