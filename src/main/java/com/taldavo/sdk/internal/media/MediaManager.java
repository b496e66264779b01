package com.taldavo.sdk.internal.media;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.entity.visit.MediaState;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.network.BluetoothReceiver;
import com.google.gson.Gson;

import java.util.List;

/**
 * This is the main handler for all media processing. Manages Audio state and device device
 * settings. Loading this manager causes the device to change certain settings. To revert to the
 * state prior to the media manager setting it must be 'cleaned'
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MediaManager implements AudioManager.OnAudioFocusChangeListener, BluetoothProfile.ServiceListener, BluetoothReceiver.BluetoothListener {

    // Status values used in this class: 0 disabled, 1 initializing, 2 active, 3 in background and
    // muted, 4 in background and not muted, 5 waiting for bluetooth. Only status 2 accepts mute
    // and camera changes.
    private static final String TAG = "com.taldavo.sdk.internal.a.d.a";

    private final AudioManager audioManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothHeadset bluetoothHeadset;

    private boolean receiversRegistered = false;
    private int audioFocusState = AudioManager.AUDIOFOCUS_NONE;

    private boolean muteInBackground = false;
    private boolean inBackground = false;

    // Keeps the real result of the last focus request; checkAudioFocus retries when it failed,
    // even though audioFocusState reads as gained.
    private int audioRequestStatus;

    private MediaState mediaState;

    private MediaCallback listener;
    private SharedPreferences preferences;

    private Gson gson = new Gson();

    /**
     * Updates internal volume ratio to match corresponding volume for TeleHealth Volume controls.
     */
    public void updateVolumeRatio() {
        // Uses the bluetooth pair when bluetooth is active, otherwise the voice call pair. For
        // example, volume 5 of max 10 gives 0.5. The 1.0f forces float division, so a max of 0
        // yields NaN or infinity rather than throwing.
        int currentVolume = mediaState.getVolume();
        int maxVolume = mediaState.getMaxVolume();

        if (mediaState.isBluetoothActive()) {
            currentVolume = mediaState.getBluetoothVolume();
            maxVolume = mediaState.getMaxBluetoothVolume();
        }

        listener.setVolumeRatio(currentVolume / (1.0f * maxVolume));
    }

    public interface MediaCallback {
        void onInitialized();

        void setVolumeRatio(float ratio);

        void setVolume(int volume);

        void setInVisitFlag(boolean isInVisit);

        void setAudioDisabled(boolean isEnabled);

        void setVideoDisabled(boolean isEnabled);

        void setVolumeControlStream(int streamType);
    }

    // Watches all of Settings.System, so it fires on any system setting change, not only volume.
    // The Handler is built with no looper argument, so the manager must be constructed on a thread
    // that has a Looper.
    private ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AppLogger.debug("MEDIA", TAG, "Content Observer Change Triggered");
            // The capture runs on a new thread, off the observer's handler thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug("MEDIA", TAG, "Possible volume change. Saving Media.");
                    captureDeviceSettings();
                }
            }).start();
        }
    };

    private final BroadcastReceiver bluetoothReceiver = new BluetoothReceiver(this);

    // Reacts only to a real change in call state. A call in any state other than idle disables
    // media through updateMediaStatus.
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            final int mState = state;
            if (mState != mediaState.getTelephonyState()) {
                AppLogger.debug("AUDIO", TAG, "Recording new telephony state: " + mState);
                mediaState.setTelephonyState(state);
                updateMediaStatus();
            }
        }
    };

    // The order matters here. initializeVolumes must create mediaState before registerReceivers,
    // which writes the current call state into it.
    public MediaManager(@NonNull final Context ctx, @NonNull final String mediaId, @NonNull final MediaCallback callback) {

        // Initial Setup
        AppLogger.debug("MEDIA", TAG, "creating new media manager.  mediaId = " + mediaId);

        // save the callback
        listener = callback;

        // get the media state
        preferences = ctx.getSharedPreferences("awsdk.media", Context.MODE_PRIVATE);

        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // check on the resources
        final Resources resources = ctx.getResources();
        // Builds a fresh MediaState from device maximums. configureAudioManager later replaces it
        // with the persisted copy, if one exists.
        initializeVolumes(resources);

        muteInBackground = resources.getBoolean(R.bool.awsdk_enable_visit_mute_background_audio);

        final String oldMediaId = readMediaId();
        // A different or absent stored id starts a new session. The previous persisted state is
        // dropped so its volumes are not restored, and then the new id is recorded.
        if (oldMediaId == null || !oldMediaId.equals(mediaId)) {
            AppLogger.debug("MEDIA", TAG, "clearing media state");
            clearMediaState();
            saveMediaId(mediaId);
        }

        // register for broadcast receivers
        registerReceivers(ctx);
    }

    /**
     * Saves the current Media State to shared preferences for access across entire visit.
     */
    private void saveMediaState() {

        // create editor
        final SharedPreferences.Editor editor = preferences.edit();

        // convert the media state into a json string
        String json = gson.toJson(mediaState);
        // apply() updates the in-memory preferences at once, so a readMediaState that follows sees
        // this value even before it reaches disk.
        editor.putString("mediaState", json);

        // asynchronously apply the change
        editor.apply();

        AppLogger.debug("MEDIA", TAG, "write media state.  json = \n" + json);
    }

    /**
     * Used to unregister all registered Receivers. Should be called if unable to clean up properly.
     * @param context   The current context
     */
    private void unregisterReceivers(@NonNull final Context context) {

        // The flag makes a repeated cleanUp a no-op. Calling unregisterReceiver for a receiver
        // that is not registered throws.
        if (receiversRegistered) {

            AppLogger.debug("AUDIO", TAG, "Un-registering receivers");

            context.unregisterReceiver(bluetoothReceiver);
            // These calls undo what configureAudioManager and registerReceivers set up: focus,
            // SCO, IN_COMMUNICATION mode, the observer, the headset proxy and the call listener.
            audioManager.abandonAudioFocus(this);
            receiversRegistered = false;
            audioManager.stopBluetoothSco();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            context.getContentResolver().unregisterContentObserver(volumeObserver);
            if (bluetoothAdapter != null) {
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Configures the AudioManager to make adjustments to the current Audio & Mic settings. Sets the
     * volume control stream, the audio mode to 'IN_COMMUNICATION', sets the current audio volume to
     * the value in the media state prior to starting audio requests.
     */
    private void configureAudioManager() {
        AppLogger.debug("AUDIO", TAG, "Configuring AudioManager");

        // Request audio stream for volume controls
        AppLogger.verbose("AUDIO", TAG, "Requesting audio stream for volume controls.");
        final int requestedStream = getRequestedStream();

        listener.setVolumeControlStream(requestedStream);

        // Configure the audio manager
        synchronized (audioManager) {
            // Runs under the audioManager lock so that the mode, the restored state and the volume
            // are set together.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AppLogger.verbose("AUDIO", TAG, "AudioManager mode set to MODE_IN_COMMUNICATION");

            // Must come before setStatus(1). Otherwise the status loaded from preferences would
            // overwrite the reset. If nothing is stored, the state from initializeVolumes is kept.
            readMediaState();
            mediaState.setStatus(1);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mediaState.getVolume(), 0);
            AppLogger.verbose("AUDIO", TAG, "Setting AudioManager - Volume: " + mediaState.getVolume());
        }

        // Focus is requested last. Its outcome decides whether the manager initializes now or
        // waits for bluetooth (status 5).
        requestAudioFocus();

    }

    /**
     * Deactivates Audio and Video for visit.
     */
    private void disableAudio() {

        if (listener != null) {
            AppLogger.debug("AUDIO", TAG, "Disabling Audio");
            listener.setAudioDisabled(true);
            listener.setVideoDisabled(true);
        }
    }

    /**
     * Use to update the BlueTooth state based on current media state. Will also set the bluetoothActive
     * to the correct value.
     */
    private void updateBluetoothState() {

        // If SCO is not on yet, this only starts it and leaves bluetoothActive unchanged. The
        // later SCO broadcast reaches onScoStateChanged and applies the status again.
        if (isBluetoothHeadsetConnected() && bluetoothHeadset != null) {
            AppLogger.debug("AUDIO", TAG, "Bluetooth active and device available");
            if (audioManager.isBluetoothScoOn()) {
                AppLogger.debug("AUDIO", TAG, "Recording bluetooth state active");
                mediaState.setBluetoothActive(true);
            } else {
                AppLogger.debug("AUDIO", TAG, "Starting bluetooth SCO");
                audioManager.startBluetoothSco();
            }
        } else {
            AppLogger.debug("AUDIO", TAG, "Bluetooth not active");
            mediaState.setBluetoothActive(false);
        }
    }

    /**
     * Toggles device speaker based on current state.
     */
    private void updateSpeakerphone() {

        // The speaker is used only when neither a bluetooth route nor a wired headset is recorded.
        boolean isSpeakerphoneOn = !mediaState.isBluetoothActive() && !mediaState.isHeadsetPlugged();
        AppLogger.debug("MEDIA", TAG, "Attempting to activate device speaker. Activating - " + isSpeakerphoneOn);
        audioManager.setSpeakerphoneOn(isSpeakerphoneOn);

        mediaState.setSpeakerphoneOn(isSpeakerphoneOn);
    }

    /**
     * Used to determine if a BluetoothHeadset is available. Checks the currently BlueTooth devices
     * available.
     *
     * @return  True is a Bluetooth headset is available. False if it is not.
     */
    private boolean isBluetoothAudioAvailable() {
        boolean hasBluetoothHeadsetAvailable = false;
        if (bluetoothHeadset != null) {
            List<BluetoothDevice> headsets = bluetoothHeadset.getConnectedDevices();
            for (BluetoothDevice device : headsets) {
                BluetoothClass deviceClass = device.getBluetoothClass();
                // Counts any connected headset that offers audio or telephony service. The first
                // match ends the scan.
                if (deviceClass.hasService(BluetoothClass.Service.AUDIO) || deviceClass.hasService(BluetoothClass.Service.TELEPHONY)) {
                    hasBluetoothHeadsetAvailable = true;
                    break;
                }
            }
        } else {
            AppLogger.warn("AUDIO", TAG, "Missing Bluetooth Profile.");
        }

        AppLogger.debug("AUDIO", TAG, "Bluetooth audio is available: " + hasBluetoothHeadsetAvailable);

        return hasBluetoothHeadsetAvailable;
    }

    /**
     * Used to determine if Bluetooth headset is currently connected and active.
     * @return  True is a Bluetooth headset is connected. False if it is not.
     */
    private boolean isBluetoothHeadsetConnected() {
        // Requires the adapter to exist and be enabled, and the headset profile to be fully
        // connected. The connecting state counts as false here.
        boolean isConnected = bluetoothAdapter != null && bluetoothAdapter.isEnabled() && (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);

        AppLogger.debug("AUDIO", TAG, "Checking Bluetooth headset connected: " + isConnected);
        return isConnected;
    }

    /**
     * Used to determine if Bluetooth is currently connecting
     *
     * @return  Bluetooth connection state. (True if is currently connecting)
     */
    private boolean isBluetoothHeadsetConnecting() {
        boolean isConnecting = bluetoothAdapter != null && bluetoothAdapter.isEnabled() && (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTING);

        AppLogger.debug("AUDIO", TAG, "Checking Bluetooth headset connecting: " + isConnecting);
        return isConnecting;
    }

    /**
     * Reads the stored media id from shared preferences.
     *
     * @return  The mediaId that was stored, or null if none is stored.
     */
    private String readMediaId() {
        return preferences.getString("mediaId", null);
    }

    /**
     * Reads the media state from SharedPrefs into the current local media state used internally for method
     * calls. Will convert the JSON string back into a media state object.
     */
    private void readMediaState() {
        final String json = preferences.getString("mediaState", null);
        // A missing or empty value keeps the current mediaState object as it is.
        if (!TextUtils.isEmpty(json)) {
            mediaState = gson.fromJson(json, MediaState.class);
            AppLogger.debug("MEDIA", TAG, "read media state.  json = \n" + json);
        }
    }

    /**
     * Bluetooth state responder. Is triggered when Bluetooth state changes. Will swap audio focus to
     * Bluetooth if available and set Bluetooth SCO to activated.
     *
     * @param state The currently changed state.
     */
    @Override
    public void onBluetoothStateChanged(int state) {

        // SCO is started only for a connected headset when SCO is usable off-call. Any other state
        // puts volume keys back on the voice call stream.
        if (state == BluetoothHeadset.STATE_CONNECTED && audioManager.isBluetoothScoAvailableOffCall()) {
            AppLogger.debug("AUDIO", TAG, "BlueTooth Device Connected and SCO available. Starting Bluetooth SCO and swapping to BT Stream");
            audioManager.startBluetoothSco();
            listener.setVolumeControlStream(AudioManager.STREAM_BLUETOOTH_SCO);
        } else {
            AppLogger.debug("AUDIO", TAG, "BlueTooth Device not found or SCO not Available. Swapping to Voice Call Stream,");
            listener.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Used to handle the transmission of audio from bluetooth SCO state changes. When SCO has been
     * opened, checks need to be made to see if the status needs to be updated.
     *
     * @param ScoState  The bluetooth sco audio state. STATE_AUDIO_CONNECTED | STATE_AUDIO_DISCONNECTED |
     *                  STATE_AUDIO_CONNECTING.
     */
    @Override
    public void onScoStateChanged(int ScoState) {

        // The SCO state is recorded before the status check, so onServiceConnected sees the latest
        // value.
        mediaState.setScoAudioState(ScoState);

        // status 5: waiting for bluetooth
        if (5 == mediaState.getStatus() && ScoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            AppLogger.debug("AUDIO", TAG, "SCO Audio Changed while waiting for BlueTooth. Updating Media Status and triggering initialized");
            listener.onInitialized();
            updateMediaStatus();
        } else if (5 != mediaState.getStatus()) {
            AppLogger.debug("AUDIO", TAG, "SCO Audio Changed. Updating Media");
            applyMediaStatus();
        } else {
            AppLogger.debug("AUDIO", TAG, "Continuing to wait for bluetooth to connect.");
        }

    }

    /**
     * Persists the media id passed into the method.
     *
     * @param mediaId The unique id to store
     */
    private void saveMediaId(@NonNull final String mediaId) {

        // create the editor
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mediaId", mediaId);

        // async save the preference
        editor.apply();
    }

    /**
     * Event Responder when the plugged in state of a headset changes.
     *
     * @param isConnected   state of plugged in status of headset
     */
    @Override
    public void onHeadsetPluggedChanged(boolean isConnected) {
        // Reapplies the status so that speakerphone routing follows the plug state.
        mediaState.setHeadsetPlugged(isConnected);
        applyMediaStatus();
    }

    /**
     * Method that will manage the currently muted status of the device speaker. Will set the speaker
     * isMuted state to the passed in parameter.
     *
     * @param isMuted   The current state of the mute button. True for mute on, False for mute off.
     */
    public void setSpeakerMuted(Boolean isMuted) {
        AppLogger.debug("AUDIO", TAG, "Updating Speaker. isMuted = " + isMuted + " Status: " + mediaState.getStatus());
        // Changes are recorded only while active (status 2). In any other status the call is
        // dropped, not deferred.
        if (2 == mediaState.getStatus()) {
            mediaState.setSpeakerMuted(isMuted);
            AppLogger.debug("AUDIO", TAG, "Recorded Speaker State");
            AppLogger.verbose("AUDIO", TAG, mediaState.toString());
        }
    }

    /**
     * Responder for Bluetooth Service state changes. Allows other headsets to be swapped out or
     * disconnected. If one is present, the bluetooth SCO is started if not already. If no headset,
     * null is set.
     *
     * @param profile       The current bluetooth profile
     * @param profileProxy  The service proxy to get the headset from
     */
    @Override
    public void onServiceConnected(int profile, BluetoothProfile profileProxy) {
        if (profile == BluetoothProfile.HEADSET) {
            AppLogger.info("AUDIO", TAG, "Bluetooth Headset Profile connected");
            bluetoothHeadset = (BluetoothHeadset) profileProxy;

            // Starts SCO only when a suitable device is connected and SCO is not already on.
            if (isBluetoothAudioAvailable() && !audioManager.isBluetoothScoOn() && 2 != mediaState.getScoAudioState()) {
                AppLogger.debug("AUDIO", TAG, "Bluetooth not started. Starting SCO");
                audioManager.startBluetoothSco();
            }
        }
    }

    /**
     * Responder for disconnected bluetooth service. Unsets the bluetoothDevice when ended.
     *
     * @param profile   The current bluetooth profile
     */
    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            AppLogger.info("AUDIO", TAG, "Bluetooth Headset Profile disconnected");
            bluetoothHeadset = null;
        }
    }

    /**
     * Requests the AudioFocus from the AudioManager. Will update the AudioManager focus state to current.
     */
    private void requestAudioFocus() {
        // The focus is requested on the voice call stream even when bluetooth will carry the
        // audio.
        audioRequestStatus =
                audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);

        AppLogger.debug("AUDIO", TAG, "AudioFocus currently set to: " + audioFocusState);
        AppLogger.debug("AUDIO", TAG, "AudioFocus request complete: " + audioRequestStatus);
        // Assumes GAIN even if the request failed. checkAudioFocus uses audioRequestStatus to
        // detect that case.
        audioFocusState = AudioManager.AUDIOFOCUS_GAIN;

        // With bluetooth connecting, or connected but SCO off, onInitialized is deferred to
        // onScoStateChanged.
        if (isBluetoothHeadsetConnecting()) {
            AppLogger.debug("AUDIO", TAG, "Bluetooth connecting. Waiting for Bluetooth.");
            mediaState.setStatus(5);
        } else if (isBluetoothHeadsetConnected() && !audioManager.isBluetoothScoOn()) {
            AppLogger.debug("AUDIO", TAG, "Bluetooth not started. Starting SCO. Waiting for Bluetooth");
            mediaState.setStatus(5);
            audioManager.startBluetoothSco();
        } else {
            AppLogger.debug("AUDIO", TAG, "Not waiting for Bluetooth. Updating status and triggering initialized.");
            listener.onInitialized();
            updateMediaStatus();
        }
    }

    /**
     * Applies current audio focus to volume of proper stream. Will set the volume at a lowered level
     * if a temporary focus loss has occurred.
     */
    private void applyVolume() {

        // Transient loss that allows ducking caps the volume at 2. Volumes of 2 or less are
        // applied unchanged. For example, a stored volume of 6 plays at 2 until focus returns.
        final boolean duckVolume = audioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
        final int volBluetooth = mediaState.getBluetoothVolume();
        final int vol = mediaState.getVolume();
        // a bluetooth volume of -1 means the bluetooth stream was not available
        final boolean useBluetooth = mediaState.isBluetoothActive() && volBluetooth != -1;

        if (!useBluetooth) {

            if (duckVolume && vol > 2) {
                AppLogger.debug("AUDIO", TAG, "Volume Ducked");
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, vol, 0);
                AppLogger.debug("AUDIO", TAG, "Volume Set: " + vol);
            }
        } else {

            if (duckVolume && volBluetooth > 2) {
                AppLogger.debug("AUDIO", TAG, "Bluetooth Volume Ducked");
                audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, 2, 0);
            } else {
                AppLogger.debug("AUDIO", TAG, "Bluetooth Volume Set: " + volBluetooth);
                audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, volBluetooth, 0);
            }
        }
    }

    public int getRequestedStream() {
        // Selects the SCO stream as soon as the headset profile is connected, even before SCO
        // audio is up.
        int streamInUse = AudioManager.STREAM_VOICE_CALL;

        if (isBluetoothHeadsetConnected()) {
            streamInUse = AudioManager.STREAM_BLUETOOTH_SCO;
        }

        String streamName = streamInUse == AudioManager.STREAM_VOICE_CALL ? "STREAM_VOICE_CALL" : "STREAM_BLUETOOTH_SCO";
        AppLogger.verbose("AUDIO", TAG, "Returning requested stream: " + streamName);
        return streamInUse;
    }

    public int getVolumeLevel() {
        return mediaState.getVolumeLevel();
    }

    public String getMediaStateString() {
        return mediaState.toString();
    }

    public int getMediaStatus() {
        return mediaState.getStatus();
    }

    /**
     * Computes the initial and max volumes of the voice call and bluetooth streams and creates the
     * media state from them.
     * @param resources
     */
    private void initializeVolumes(@NonNull Resources resources) {
        final TypedValue value = new TypedValue();

        // the initial level is a fraction of the max volume
        resources.getValue(R.dimen.awsdk_initial_audio_level, value, true);
        float initialLevel = value.getFloat();
        final int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // The initial level is the configured fraction of max, rounded up. For example, max 7 at
        // 0.5 gives ceil(3.5) = 4, so any positive fraction gives at least 1 when max is positive.
        final int initialAudioLevel = (int)Math.ceil(maxVol * initialLevel);
        final int maxBluetoothVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        final int initialBluetoothLevel = (int)Math.ceil(maxBluetoothVol * initialLevel);

        AppLogger.debug("MEDIA", TAG,
                "initial audio volume: " + initialAudioLevel +
                        "\nmax audio volume: " + maxVol +
                        "\ninitial bluetooth audio volume: " + initialBluetoothLevel +
                        "\nmax bluetooth audio volume: " + maxBluetoothVol + "\n"
        );

        mediaState = new MediaState(initialAudioLevel, maxVol, initialBluetoothLevel, maxBluetoothVol);
    }

    public void initialize() {

        AppLogger.debug("MEDIA", TAG, "Initializing media manager");

        // the mode to IN_COMMUNICATION
        configureAudioManager();
    }

    public boolean isInVisit() {
        return mediaState.isInVisit();
    }

    /**
     * Marks the media as in background. Captures the current device settings if the media is active
     * and updates the media status.
     */
    public void setInBackground() {
        AppLogger.debug("DEFAULT", TAG, "MediaManager setInBackground");
        inBackground = true;
        // Captures only while active. A paused or disabled session would otherwise save volumes
        // the manager itself lowered or changed.
        if (mediaState.getStatus() == 2) {
            captureDeviceSettings();
        }
        updateMediaStatus();
    }

    /**
     * Marks the media as in foreground.
     */
    public void setInForeground() {
        AppLogger.debug("DEFAULT", TAG, "MediaManager setInForeground");
        inBackground = false;
    }

    /**
     * Updates the current status of the media manager. Handles logic for checking status and disabling
     * audio / video if improper conditions met. The main responder to trigger a change in state for
     * handling audio / video.
     */
    private void updateMediaStatus() {
        AppLogger.debug("MEDIA", TAG, "updating media status");

        // Ducking still counts as valid focus. Media stays on, and applyVolume lowers it.
        final boolean validFocus = audioFocusState == AudioManager.AUDIOFOCUS_GAIN
                || audioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;

        final boolean onCall = mediaState.getTelephonyState() != TelephonyManager.CALL_STATE_IDLE;

        // Stays 0 (disabled) when on a call or lacking focus, even during a visit.
        int newStatus = 0;

        // Disable all when not in visit
        if (!mediaState.isInVisit()) {
            newStatus = 1;
            AppLogger.debug("MEDIA", TAG, "not in visit - initializing");

        // Disable if on phone call
        // Disable if we don't have the right focus
        } else if (onCall || !validFocus) {
            AppLogger.debug("MEDIA", TAG, "on call, or not valid focused - disabled");

        // Otherwise, go active based on background settings
        } else if (inBackground) {

            // disable audio and video or just audio
            if (muteInBackground) {
                newStatus = 3;
                AppLogger.debug("MEDIA", TAG, "in background - muted");
            } else {
                newStatus = 4;
                AppLogger.debug("MEDIA", TAG, "in background - not muted");
            }

        } else {
            // audio / video active
            newStatus = 2;
            AppLogger.debug("MEDIA", TAG, "in visit - active");
        }

        // see if the status actually changed
        if (newStatus != mediaState.getStatus()) {

            // update the new status
            AppLogger.debug("MEDIA", TAG, "Updating Media State: " + newStatus);
            mediaState.setStatus(newStatus);
            applyMediaStatus();
        }
    }

    /**
     * Used to restore changes made to the AudioManager and reset them back to original states. Should
     * be called before exiting the visit.
     */
    public void cleanUp(@NonNull final Context context) {
        AppLogger.debug("DEFAULT", TAG, "MediaManager cleanUp");
        // Receivers go first, because unregisterReceivers still uses bluetoothAdapter and
        // bluetoothHeadset to close the profile proxy.
        unregisterReceivers(context);
        listener = null;
        bluetoothHeadset = null;
        bluetoothAdapter = null;
    }

    /**
     * Captures the current device settings into the media state. Only captured while the audio focus
     * is gained.
     */
    public void captureDeviceSettings() {
        // Only full focus is captured. During ducking the stream sits at the ducked level of 2,
        // and saving that would make the lowered volume stick.
        if (AudioManager.AUDIOFOCUS_GAIN == audioFocusState) {
            mediaState.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            try {
                mediaState.setBluetoothVolume(audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO));
            } catch (IllegalArgumentException ex) {
                AppLogger.warn("AUDIO", TAG, "Bad Stream type. STREAM_BLUETOOTH_SCO not found. Omitting field");
                // -1 records that the SCO stream is unavailable. applyVolume then stays on the
                // voice call stream.
                mediaState.setBluetoothVolume(-1);
            }
            mediaState.setSpeakerphoneOn(audioManager.isSpeakerphoneOn());

            AppLogger.debug("AUDIO", TAG, "Captured device media settings");
            AppLogger.verbose("AUDIO", TAG, mediaState.toString());
        }
    }

    /**
     * Records the camera to switch to and unmutes the camera, if the media is active and the audio
     * focus is gained.
     *
     * @param cameraId  The id of the camera to switch to.
     */
    public void switchCamera(int cameraId) {

        AppLogger.debug("VIDEO", TAG, "Attempting to switch camera: " + cameraId);

        // The camera is recorded only while active with full focus. The switch also unmutes the
        // camera.
        if (mediaState.getStatus() == 2 && audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
            mediaState.setCameraId(cameraId);
            mediaState.setCameraMuted(false);
            AppLogger.debug("VIDEO", TAG, "Current camera updated -> " + mediaState.toString());
        }
    }

    /**
     * Records the muted state of the camera, if the media is active and the audio focus is gained.
     *
     * @param isMuted   True for camera muted, False for not muted.
     */
    public void setCameraMuted(boolean isMuted) {
        AppLogger.debug("VIDEO", TAG, "Attempting to update camera isMuted: " + isMuted);
        if (mediaState.getStatus() == 2 && audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
            mediaState.setCameraMuted(isMuted);
            AppLogger.debug("VIDEO", TAG, "Camera isMuted updated -> " + mediaState.toString());
        }
    }

    /**
     * Applies the media status to actually change the the audio and video state of the work based on
     * the current media state.
     */
    public void applyMediaStatus() {

        AppLogger.debug("MEDIA", TAG, "Starting media update...");
        AppLogger.verbose("MEDIA", TAG, mediaState.toString());

        // Statuses 0, 1 and 5 disable audio and video and are not persisted. Status 3 disables
        // them and is also not persisted. Only 2 and 4 restore media and save state.
        switch (mediaState.getStatus()) {
            // disabled, initializing, waiting for bluetooth
            case 0:
            case 1:
            case 5:
                AppLogger.debug("MEDIA", TAG, "Updating media: Disabling audio and video");
                if (listener != null) {
                    listener.setInVisitFlag(mediaState.isInVisit());
                }
                disableAudio();
                break;
            // in background and muted
            case 3:
                AppLogger.debug("MEDIA", TAG, "Updating Media: Disabling audio");
                disableAudio();
                break;
            // active, in background and not muted
            case 2:
            case 4:
                AppLogger.debug("MEDIA", TAG, "Media status active / in background. Restoring media...");
                if (listener != null) {
                    listener.setVolume(mediaState.getVolumeLevel());
                    listener.setInVisitFlag(mediaState.isInVisit());
                    listener.setAudioDisabled(mediaState.isAudioDisabled());
                    listener.setVideoDisabled(mediaState.isVideoDisabled());
                }

                // applyVolume uses bluetoothActive as recorded before this pass.
                // updateBluetoothState may change it, and updateSpeakerphone then reads the new
                // value.
                applyVolume();
                updateBluetoothState();
                updateSpeakerphone();
                // Saved last so the stored JSON includes the bluetooth and speaker values set just
                // above.
                saveMediaState();
                break;
            default:
                AppLogger.debug("MEDIA", TAG, "Updating Media: No change");
        }

        AppLogger.debug("MEDIA", TAG, "Media updated");
        AppLogger.verbose("MEDIA", TAG, mediaState.toString());
    }

    /**
     * Method that will manage the currently muted status of the device mice. Will set the mic isMuted
     * state to the passed in parameter.
     *
     * @param isMuted   The current state of the mute button. True for mute on, False for mute off.
     */
    public void setMicMuted(Boolean isMuted) {
        AppLogger.debug("AUDIO", TAG, "Updating Mic. isMuted = " + isMuted + " Status: " + mediaState.getStatus());
        if (mediaState.getStatus() == 2) {
            mediaState.setMicMuted(isMuted);
            AppLogger.debug("AUDIO", TAG, "Recorded Mic State");
            AppLogger.verbose("AUDIO", TAG, mediaState.toString());
        }
    }

    /**
     * Triggers the Audio Manager to check the currently requested stream audio focus. If unable, state
     * could indicate a phone call or other audio was activated.
     */
    public void checkAudioFocus() {

        AppLogger.verbose("AUDIO", TAG, "Checking AudioFocus. audioRequestStatus: " + audioRequestStatus
                + "Current AudioFocus: " + audioFocusState + ", TelephonyState: "
                + mediaState.getTelephonyState());

        // A retry happens when the last request failed or focus was lost for good. Transient
        // losses wait for the system to return focus.
        boolean isUnknownFocusState = audioRequestStatus == AudioManager.AUDIOFOCUS_REQUEST_FAILED
                || AudioManager.AUDIOFOCUS_LOSS == audioFocusState;

        boolean isNotOnTelephoneCall = TelephonyManager.CALL_STATE_IDLE == mediaState.getTelephonyState();

        // No retry during a phone call. When the call ends, the call state listener updates the
        // status.
        if (isUnknownFocusState && isNotOnTelephoneCall) {
            AppLogger.debug("AUDIO", TAG, "AudioFocus inactive. Re-attempting request.");
            requestAudioFocus();
        }
    }

    /**
     * Sets whether the visit is in progress and updates the media status.
     *
     * @param inVisit   Flag indicating if current visit is active
     */
    public void setInVisit(boolean inVisit) {
        AppLogger.debug("MEDIA", TAG, "set is in visit - " + inVisit);
        mediaState.setInVisit(inVisit);
        updateMediaStatus();
    }

    /**
     * Removes the currently stored values in Shared Preferences. Useful if you know a new media state
     * and media id are being created.
     */
    public void clearMediaState() {

        // create the editor
        SharedPreferences.Editor editor = preferences.edit();
        // Removes both keys together, so a later read never pairs an id with another session's
        // state.
        editor.remove("mediaId");
        editor.remove("mediaState");

        // save the preference
        editor.apply();

        AppLogger.debug("MEDIA", TAG, "cleared media state.");
    }

    /**
     * Responder for change in audio focus requests. Used to trigger changes in the way the audio is
     * handled. Will initiate requests for new states and close them off based on this change.
     *
     * @param focusChange   The change in audio focus.
     */
    @Override
    public void onAudioFocusChange(final int focusChange) {

         // A repeated value is ignored. Unrecognised values are still stored and logged as a
         // warning before the status update.
         if (audioFocusState != focusChange) {

             audioFocusState = focusChange;

                String focusType = "UNKNOWN";

                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        focusType = "AUDIOFOCUS_GAIN";
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        focusType = "AUDIOFOCUS_LOSS";
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        focusType = "AUDIOFOCUS_LOSS_TRANSIENT";
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        focusType = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                        break;
                }

                String message = "Audio Focus Change: " + focusType;

                if (!message.contains("UNKNOWN")) {
                    AppLogger.debug("AUDIO", TAG, message);
                } else {
                    AppLogger.warn("AUDIO", TAG, message);
                }

                updateMediaStatus();

        }
    }

    // broadcast receiver
    private void registerReceivers(@NonNull Context context) {

        if (!receiversRegistered) {

            AppLogger.debug("MEDIA", TAG, "Receivers not registered. Registering.");

            // The second argument true also reports changes to descendant URIs of Settings.System.
            context.getContentResolver()
                    .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

            if (bluetoothAdapter != null) {
                // The headset proxy arrives later, through onServiceConnected.
                bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
            }

            IntentFilter intents = new IntentFilter();
            intents.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            intents.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intents.addAction(Intent.ACTION_HEADSET_PLUG);

            context.registerReceiver(bluetoothReceiver, intents);

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            // Seeds the call state so the first updateMediaStatus sees the current call without
            // waiting for a callback.
            mediaState.setTelephonyState(telephonyManager.getCallState());

            receiversRegistered = true;
        }
    }
}
