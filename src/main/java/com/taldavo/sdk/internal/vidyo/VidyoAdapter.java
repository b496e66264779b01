/*
 * Loads two native libraries when the class is first initialized, then exposes the native client's
 * entry points as native methods. If VidyoLibraryPath holds a directory the libraries are loaded
 * from it; otherwise they are loaded by name from the default search path. That directory must
 * therefore be set before this class is first touched. initializeVideo collects an internal files
 * directory, a cache directory (falling back to external storage), a device identifier and logging
 * settings from resources, and hands them to Construct. Construct's result is kept in
 * vidyoInitialized, and uninitializeVideo calls Dispose and clears that flag.
 */
package com.taldavo.sdk.internal.vidyo;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AppLogger;

import java.io.File;
import java.util.UUID;

/**
 * This class wraps the Vidyo native library.
 */
public class VidyoAdapter {

    private static final String LOG_TAG = VidyoAdapter.class.getName();

    /**
     * Equals 2^16 - 1, the largest unsigned 16-bit value; getMaxVolumeLevel returns it to callers.
     */
    public static final int MAX_VOLUME_LEVEL = 65535;

    /**
     * Set from Construct's result in initializeVideo and reset to false by uninitializeVideo.
     */
    private boolean vidyoInitialized = false;

    public VidyoAdapter() {
        AppLogger.info("VIDEO", LOG_TAG, "vidyo adapter constructed");

        // Calling a native method here is possible because the static block has already loaded
        // both libraries before any instance can be built.
        AppLogger.info("VIDEO", LOG_TAG, "ndkVideoClient version - " + GetNdkVideoClientVersion());
    }

    /**
     * Returns the cache directory with a trailing slash appended, so a directory such as .../cache
     * is passed on as .../cache/, or null when getCacheDir returns null.
     */
    private String getAndroidCacheDir(Context context) {
        String dir = null;
        File dirFile = context.getCacheDir();
        if (dirFile != null) {
            dir = dirFile.toString() + "/";
        }
        return dir;
    }

    /**
     * Same pattern as getAndroidCacheDir but for the app's private files directory; a null
     * directory is logged as an error and null is returned.
     */
    private String getAndroidInternalMemDir(Context context) {
        String internalMemDir = null;
        File dir = context.getFilesDir();
        if (dir != null) {
            internalMemDir = dir.toString() + "/";
            AppLogger.debug("VIDEO", LOG_TAG, "file directory = " + internalMemDir);
        } else {
            AppLogger.error("VIDEO", LOG_TAG, "Something went wrong, filesDir is null");
        }

        return internalMemDir;
    }

    /**
     * Always returns a non-null path ending in /VidyoMobile/ under the external storage root,
     * whatever mkdirs reports.
     */
    private String getAndroidSDcardMemDir() {
        String sdCardDataBasePath = null;

        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VidyoMobile");
        f.mkdirs();
        sdCardDataBasePath = f.toString() + "/";

        return sdCardDataBasePath;
    }

    /**
     * Returns true only when Construct succeeds; note that encryptId goes into Construct's first
     * parameter, named localVideosPath.
     */
    public boolean initializeVideo(String encryptId, Activity activity) {
        AppLogger.debug("VIDEO", LOG_TAG, "initializing Vidyo library");
        String filesDirPath = null;
        String dbPath = null;

        filesDirPath = getAndroidInternalMemDir(activity);
        dbPath = getAndroidCacheDir(activity);

        // Fall back to external storage when no cache dir is available
        if (dbPath == null) {
            dbPath = getAndroidSDcardMemDir();
        }

        // The identifier read here is written to the log before it is checked.
        String androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppLogger.info("VIDEO", LOG_TAG, "Settings Secure ANDROID_ID - "+androidID);

        // The ID is replaced when it is null, equals one specific listed value, or is shorter than
        // 15 characters; the replacement UUID string is 36 characters and new on every call, so
        // such devices get a different ID each time the library is initialized.
        if ((androidID == null) || androidID.equals("9774d56d682e549c") || androidID.length() < 15 ) {
            androidID = UUID.randomUUID().toString();
            AppLogger.info("VIDEO", LOG_TAG, "Overriding unique ID with random UUID - "+androidID);
        }

        // These two resource flags feed Construct's enableLogRedirect and enableVerboseLogging
        // parameters; the log levels string is read from resources in the Construct call itself.
        boolean vidyoRedirectLogs = activity.getResources().getBoolean(R.bool.awsdk_enable_redirect_vidyo_logs);
        boolean vidyoVerboseLogging = activity.getResources().getBoolean(R.bool.awsdk_enable_debug_logging);

        // Argument order matters: the cache path goes in as tmpPath and the files directory as
        // androidFilesDir.
        vidyoInitialized = Construct(encryptId, dbPath, filesDirPath,
                androidID, activity, activity.getResources().getString(R.string.awsdk_vidyo_log_levels_and_categories),
                vidyoRedirectLogs, vidyoVerboseLogging);

        if (!vidyoInitialized) {
            AppLogger.error("VIDEO", LOG_TAG, "Vidyo library failed to initialize!");
        } else {
            AppLogger.debug("VIDEO", LOG_TAG, "initialized Vidyo library");
        }

        return vidyoInitialized;
    }

    /**
     * Dispose runs first, and only afterwards is the flag cleared, so the flag reads false once
     * the native side has been released.
     */
    public void uninitializeVideo() {
        AppLogger.debug("VIDEO", LOG_TAG, "uninitializing Vidyo library");
        Dispose();
        vidyoInitialized = false;
    }

    public native int GetParticipantCount();

    public native String[] GetParticipantEntityIds();

    public native boolean Construct(String localVideosPath, String tmpPath, String androidFilesDir, String deviceId, Activity activity,
                                    String logLevelsAndCategories, boolean enableLogRedirect, boolean enableVerboseLogging);

    public native void SetNetworkInterface(String configFile);

    public native void SetSelfViewLoopbackPolicy(int policy);

    public native void EnableAllVideoStreams();

    public native void DisableAllVideoStreams();

    public native void Resize(int width, int height);

    public native void Render();

    public native void RenderRelease();

    public native String GetNdkVideoClientVersion();

    public native void Login(String username, String password, String portalUri);

    public native void Logout();

    public native int GetDockCount();

    public native void SetCameraDevice(int cameraId);

    public native void ToggleCamera();

    public native void MuteCamera(boolean cameraMuted);

    public native void ToggleMicrophone();

    public native void MuteMicrophone(boolean micMuted);

    public native void ToggleSpeaker();

    public native void MuteSpeaker(boolean speakerMuted);

    public native void SetOrientation(int flipped);

    public native void EnableAudioAGC(boolean isAGCEnabled);

    public native void HideToolBar(boolean hide);

    public native void ToggleParticipantDock();

    public native void SetAllowLetterBoxVideoScaling(boolean allow);

    public native void SetForceProxyConfiguration(boolean forceProxy);

    public native void StartConferenceMedia();

    public native void SetPreviewMode(int previewMode);

    public native void LeaveConference();

    public native void SetLimitedBandwidth(boolean limited);

    public native void SetPixelDensity(double pixelDensity);

    public native void SetParticipantLimits(int participantLimit);

    public native void TouchEvent(int x, int y, int action, int id);

    public native void PortalServiceJoinConference(String confId, boolean videoMuted, boolean speakerMuted, boolean microphoneMuted);

    public native void SetBackgroundColor(int redHex, int greenHex, int blueHex);

    public native void Dispose();

    public int getMaxVolumeLevel() {
        return MAX_VOLUME_LEVEL;
    }

    @Keep
    native public boolean IsSpeakerMuted();

    @Keep
    native public boolean IsMicrophoneMuted();

    @Keep
    native public boolean IsCameraMuted();

    @Keep
    native public void SetEchoCancellation(boolean isEchoEnabled);

    @Keep
    native public void SetSpeakerVolume(int level);

    @Keep
    native public int[] GetAlarms();

    @Keep
    native public String[] GetParticipantNames();

    static {
        AppLogger.debug("VIDEO", VidyoAdapter.class.getName(), "static loading vidyo ndk libs");
        // A null path means no custom directory was set, so loadLibrary resolves each name to
        // lib<name>.so on the default path; both branches load VidyoClientApp before
        // ndkVideoClient.
        String libPath = VidyoLibraryPath.getLibraryPath();
        try {
            if (libPath != null) {
                AppLogger.debug("VIDEO", LOG_TAG, "loading from " + libPath);
                System.load(libPath + "/libVidyoClientApp.so");
                System.load(libPath + "/libndkVideoClient.so");
            } else {
                System.loadLibrary("VidyoClientApp");
                System.loadLibrary("ndkVideoClient");
            }
        } catch (Exception e) {
            AppLogger.error("VIDEO", LOG_TAG, "error loading vidyo ndk libs", e);
            throw e;
        }
    }
}
