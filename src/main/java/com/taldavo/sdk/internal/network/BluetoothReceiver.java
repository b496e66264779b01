/*
 * Turns three audio-related system broadcasts into calls on one BluetoothListener: wired headset
 * plug, Bluetooth SCO audio state, and Bluetooth headset connection state. onReceive picks a
 * handler by intent action. Each handler reads one int extra, logs a readable label, and forwards
 * the raw value to the listener. Any other action is only logged.
 */
package com.taldavo.sdk.internal.network;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AppLogger;

public class BluetoothReceiver extends BroadcastReceiver {
    private static final String logTag = "com.taldavo.sdk.internal.a.f.b";
    /**
     * Callback target for all three handlers; it is used without a null check, so the constructor
     * must be given a non-null listener.
     */
    private BluetoothListener listener;

    public BluetoothReceiver(BluetoothListener callback) {
        this.listener = callback;
    }

    private void handleBluetoothConnectionState(@NonNull Intent intent) {
        AppLogger.info("AUDIO", logTag, "Bluetooth Connection State Changed");

        // A missing extra reads as 0, which is BluetoothProfile.STATE_DISCONNECTED, so such a
        // broadcast is reported as a disconnect.
        int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
        String state = "Bluetooth Connection State: ";
        switch (connectionState) {
            case BluetoothProfile.STATE_CONNECTED:
                state = state.concat("Connected");
                break;
            case BluetoothProfile.STATE_CONNECTING:
                state = state.concat("Connecting");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                state = state.concat("Disconnected");
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                state = state.concat("Disconnecting");
                break;
            default:
                state = state.concat("Unknown State");
                break;
        }

        // Only unrecognised values log at warn level; the listener below still receives the raw
        // int, even for an unknown state.
        if (!state.contains("Unknown State")) {
            AppLogger.debug("AUDIO", logTag, state);
        } else {
            AppLogger.warn("AUDIO", logTag, state);
        }

        listener.onBluetoothStateChanged(connectionState);
    }

    private void handleHeadsetPlug(@NonNull Intent intent) {
        // Any nonzero state counts as plugged: state 1 gives onHeadsetPluggedChanged(true), while
        // 0 or a missing extra gives false.
        int checkHeadset = intent.getIntExtra("state", 0);
        boolean isHeadsetUnPlugged = 0 == checkHeadset;
        AppLogger.debug("AUDIO", "HeadsetUnplugged: " + isHeadsetUnPlugged);
        listener.onHeadsetPluggedChanged(!isHeadsetUnPlugged);
    }

    private void handleScoState(@NonNull Intent intent) {
        AppLogger.info("AUDIO", logTag, "Bluetooth SCO State Updated");

        // As with the connection state, an absent extra defaults to 0, the SCO disconnected value.
        int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);

        String state = "Bluetooth SCO State: ";
        switch (scoState) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                state = state.concat("Connected");
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                state = state.concat("Connecting");
                break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                state = state.concat("Disconnected");
                break;
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                state = state.concat("Error");
                break;
            default:
                state = state.concat("Unknown State");
                break;
        }

        // The error state and unknown values both log at warn; the three normal states log at
        // debug.
        if (!state.contains("Unknown State") && !state.contains("Error")) {
            AppLogger.debug("AUDIO", logTag, state);
        } else {
            AppLogger.warn("AUDIO", logTag, state);
        }

        listener.onScoStateChanged(scoState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Dispatches on the action string, so the receiver gets useful events only when registered
        // for these three actions.
        switch (action) {
            case Intent.ACTION_HEADSET_PLUG:
                handleHeadsetPlug(intent);
                break;
            case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                handleScoState(intent);
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                handleBluetoothConnectionState(intent);
                break;
            default:
                AppLogger.debug("AUDIO", logTag, "Unknown broadcast received: " + action);
                break;
        }
    }

    /**
     * Connection and SCO states reach the implementer as the platform's int constants, unchanged.
     */
    public interface BluetoothListener {
        void onHeadsetPluggedChanged(boolean plugged);

        void onBluetoothStateChanged(int connectionState);

        void onScoStateChanged(int scoState);
    }
}
