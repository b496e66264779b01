/*
 * Turns three kinds of system audio broadcasts into calls on one listener given at construction:
 * Bluetooth headset connection changes, Bluetooth SCO audio state updates and wired headset plug
 * events. onReceive picks a handler by the intent action. Each handler reads the state extra, logs
 * a readable label and passes the raw value on. Nothing is filtered or deduplicated, so the
 * listener sees every matching broadcast the receiver gets, repeats included.
 */
package com.taldavo.sdk.internal.audio;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AppLogger;

/**
 * Receiver class for Audio changes.
 * Uses Listener interface to report back state changes.
 */
public class AudioStateReceiver extends BroadcastReceiver {

    private static final String TAG = "com.taldavo.sdk.internal.e.i.a";
    /**
     * Set once in the constructor and used by every handler without a null check, so the non-null
     * contract on the constructor must hold.
     */
    private AudioStateListener listener;

    public interface AudioStateListener {

        void onScoStateChanged(int newState);

        void onBluetoothStateChanged(int newState);

        void onHeadsetPlugged(boolean plugged);
    }

    public AudioStateReceiver(@NonNull AudioStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a String means a null action throws NullPointerException here before any
        // case is tried.
        switch (intent.getAction()) {
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                handleBluetoothState(intent);
                break;
            case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                handleScoState(intent);
                break;
            case Intent.ACTION_HEADSET_PLUG:
                handleHeadsetPlug(intent);
                break;
            default:
                // Any other action is only logged, and the listener is not called.
                AppLogger.debug("AUDIO", TAG, "Unknown broadcast received: " + intent.getAction());
                break;
        }
    }

    private void handleHeadsetPlug(@NonNull Intent intent) {
        // A missing extra defaults to 0, so it is treated the same as an unplug; any non-zero
        // value, such as 1, counts as plugged.
        int state = intent.getIntExtra("state", 0);
        boolean headsetUnplugged = (state == 0);

        AppLogger.debug("AUDIO", "HeadsetUnplugged: " + headsetUnplugged);
        listener.onHeadsetPlugged(!headsetUnplugged);
    }

    private void handleBluetoothState(@NonNull Intent intent) {
        AppLogger.info("AUDIO", TAG, "Bluetooth Connection State Changed");
        // If the extra is missing, this falls back to disconnected, so the listener still gets a
        // defined headset state.
        int bluetoothState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
        String stateMessage;
        switch (bluetoothState) {
            case BluetoothHeadset.STATE_CONNECTED:
                stateMessage = "Connected";
                break;
            case BluetoothHeadset.STATE_CONNECTING:
                stateMessage = "Connecting";
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                stateMessage = "Disconnected";
                break;
            case BluetoothHeadset.STATE_DISCONNECTING:
                stateMessage = "Disconnecting";
                break;
            default:
                stateMessage = "Unknown State";
        }
        stateMessage = "Bluetooth Connection State: " + stateMessage;
        // The log level depends on the label the switch produced, and only the default branch
        // produces "Unknown State".
        if (stateMessage.contains("Unknown State")) {
            AppLogger.warn("AUDIO", TAG, stateMessage);
        } else {
            AppLogger.debug("AUDIO", TAG, stateMessage);
        }
        // The listener gets the raw BluetoothHeadset constant, not the label, even for values that
        // fell into the default case.
        listener.onBluetoothStateChanged(bluetoothState);
    }

    private void handleScoState(@NonNull Intent intent) {
        AppLogger.info("AUDIO", TAG, "Bluetooth SCO State Updated");
        // If the extra is missing, this defaults to SCO disconnected, like the headset handler
        // above.
        int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);

        String stateMessage;
        switch (scoState) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                stateMessage = "Connected";
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                stateMessage = "Connecting";
                break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                stateMessage = "Disconnected";
                break;
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                stateMessage = "Error";
                break;
            default:
                stateMessage = "Unknown State";
        }
        stateMessage = "Bluetooth SCO State: " + stateMessage;
        // Error and unknown states are logged as warnings; connected, connecting and disconnected
        // are logged at debug level.
        if (stateMessage.contains("Unknown State") || stateMessage.contains("Error")) {
            AppLogger.warn("AUDIO", TAG, stateMessage);
        } else {
            AppLogger.debug("AUDIO", TAG, stateMessage);
        }
        // The raw AudioManager SCO constant is passed on whatever label was logged.
        listener.onScoStateChanged(scoState);
    }
}
