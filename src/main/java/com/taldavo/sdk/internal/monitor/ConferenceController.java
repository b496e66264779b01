package com.taldavo.sdk.internal.monitor;

import android.content.Context;

import com.taldavo.sdk.internal.util.AppLogger;

/**
 * Keeps the speaker and microphone state of a conference and reports its changes.
 */
public class ConferenceController {

    private static final String TAG = "com.taldavo.sdk.internal.e.f.a";

    private ConferenceListener listener;
    private boolean audioMuted;
    private boolean microphoneMuted;

    /**
     * Each callback receives the muted state, which is the inverse of the enabled flag the setters
     * take.
     */
    public interface ConferenceListener {
        void onAudioMuteChanged(boolean isMuted);

        void onMicrophoneMuteChanged(boolean isMuted);
    }

    /**
     * @param listener        told of each change
     * @param audioMuted      whether the speaker starts muted
     * @param microphoneMuted whether the microphone starts muted
     */
    public ConferenceController(ConferenceListener listener, boolean audioMuted, boolean microphoneMuted) {
        this.listener = listener;
        this.audioMuted = audioMuted;
        this.microphoneMuted = microphoneMuted;
    }

    /**
     * Reports the initial state.
     */
    public void start() {
        AppLogger.debug("VISIT", TAG, "start - audio muted: " + audioMuted + ", microphone muted: " + microphoneMuted);
        // The listener is null after release(), or when none was given; state is then only logged.
        if (listener != null) {
            listener.onAudioMuteChanged(audioMuted);
            listener.onMicrophoneMuteChanged(microphoneMuted);
        }
    }

    public void setSpeakerEnabled(boolean enabled) {
        // Equal values mean the requested state differs from the current one. A repeated call with
        // the same value changes nothing and reports nothing.
        if (audioMuted == enabled) {
            audioMuted = !enabled;
            AppLogger.debug("VISIT", TAG, "audio muted: " + audioMuted);
            if (listener != null) {
                listener.onAudioMuteChanged(audioMuted);
            }
        }
    }

    public void setMicrophoneEnabled(boolean enabled) {
        // Same rule as the speaker: only a real change is stored and reported.
        if (microphoneMuted == enabled) {
            microphoneMuted = !enabled;
            AppLogger.debug("VISIT", TAG, "microphone muted: " + microphoneMuted);
            if (listener != null) {
                listener.onMicrophoneMuteChanged(microphoneMuted);
            }
        }
    }

    /**
     * Stops reporting.
     *
     * @param context the application context
     */
    public void release(Context context) {
        AppLogger.debug("VISIT", TAG, "release");
        // Later setter calls still update the state but report nothing. The context is not used
        // here.
        listener = null;
    }
}
