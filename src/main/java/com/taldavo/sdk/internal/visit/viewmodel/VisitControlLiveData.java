/*
 * Keeps a video visit's renderer settings in one RendererSettings object that is changed in place
 * and set again to notify observers. A new default object is used while no value is set. Most
 * setters compare with the current value and skip setValue when nothing changes, so observers get
 * no redundant updates. The toggles, setSessionId, setVideoScalingType and setCameraId always
 * notify.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.video.RendererSettings;

import java.util.HashSet;
import java.util.Set;

import org.webrtc.RendererCommon;

public class VisitControlLiveData extends MutableLiveData<RendererSettings> {

    private static final String TAG = "com.taldavo.sdk.internal.e.h.f";

    private RendererSettings getState() {
        RendererSettings state = getValue();
        return state == null ? new RendererSettings() : state;
    }

    public void setRequiredParticipants(String consumerId, String providerId) {
        RendererSettings state = getState();
        // Null ids are left out and equal ids collapse to one entry; for example, consumer "a"
        // with a null provider gives {"a"}.
        Set<String> requiredParticipants = new HashSet<>();
        if (consumerId != null) {
            requiredParticipants.add(consumerId);
        }
        if (providerId != null) {
            requiredParticipants.add(providerId);
        }
        // Set equality ignores order, so passing ("b","a") after ("a","b") changes nothing and
        // sends no update.
        if (!requiredParticipants.equals(state.getRequiredParticipantIds())) {
            AppLogger.info("VISIT", TAG, "setting required participant ids={" + consumerId + "," + providerId + "}");
            state.setRequiredParticipantIds(requiredParticipants);
            setValue(state);
        }
    }

    public void setRequiredParticipant(String providerId) {
        RendererSettings state = getState();
        Set<String> requiredParticipants = new HashSet<>();
        // Unlike the two-id form, the id goes into the set without a null check, so the required
        // set becomes exactly this one id.
        requiredParticipants.add(providerId);
        if (!requiredParticipants.equals(state.getRequiredParticipantIds())) {
            AppLogger.info("VISIT", TAG, "setting required participant ids={" + providerId + "}");
            state.setRequiredParticipantIds(requiredParticipants);
            setValue(state);
        }
    }

    public void setVideoEnabled(boolean isVideoEnabled) {
        RendererSettings settings = getState();
        if (settings.isVideoEnabled() != isVideoEnabled) {
            settings.setVideoEnabled(isVideoEnabled);
            setValue(settings);
        }
    }

    public void setAudioEnabled(boolean isAudioEnabled) {
        RendererSettings settings = getState();
        if (settings.isAudioEnabled() != isAudioEnabled) {
            settings.setAudioEnabled(isAudioEnabled);
            setValue(settings);
        }
    }

    /**
     * Toggles always publish, unlike setAudioEnabled, because the value always flips.
     */
    public void toggleAudio() {
        RendererSettings settings = getState();
        settings.setAudioEnabled(!settings.isAudioEnabled());
        setValue(settings);
    }

    public void toggleVideoScalingType() {
        RendererSettings state = getState();
        RendererCommon.ScalingType videoScalingType;
        // Cycles BALANCED to FILL to FIT. FIT, like any other type, falls to the default case and
        // returns to BALANCED.
        switch (state.getScalingType()) {
            case SCALE_ASPECT_BALANCED:
                videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_FILL:
                videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            default:
                videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
        }
        AppLogger.debug("VISIT", TAG, "toggleVideoScalingType - videoScalingType=" + videoScalingType.toString());
        state.setScalingType(videoScalingType);
        setValue(state);
    }

    public void toggleVideo() {
        RendererSettings state = getState();
        state.setVideoEnabled(!state.isVideoEnabled());
        setValue(state);
    }

    public void setMuted(boolean isMuted) {
        RendererSettings state = getState();
        if (state.isMuted() != isMuted) {
            state.setMuted(isMuted);
            setValue(state);
        }
    }

    public void setSelfView(final boolean isSelfView) {
        RendererSettings state = getState();
        if (state.isSelfView() != isSelfView) {
            state.setSelfView(isSelfView);
            setValue(state);
        }
    }

    public void toggleMute() {
        RendererSettings state = getState();
        state.setMuted(!state.isMuted());
        setValue(state);
    }

    public void setSessionId(String sessionId) {
        RendererSettings state = getState();
        // The session id is stored as the stream id, and observers are notified even when it is
        // unchanged.
        state.setStreamId(sessionId);
        setValue(state);
    }

    public void setVideoScalingType(RendererCommon.ScalingType scalingType) {
        RendererSettings state = getState();
        state.setScalingType(scalingType);
        setValue(state);
    }

    public void setConferenceActive(boolean isActive) {
        RendererSettings state = getState();
        if (state.isActive() != isActive) {
            AppLogger.info("VISIT", TAG, "conference active=" + isActive);
            state.setActive(isActive);
            setValue(state);
        }
    }

    public void setCameraId(String cameraId) {
        RendererSettings state = getState();
        state.setCurrentCameraDeviceName(cameraId);
        setValue(state);
    }
}
