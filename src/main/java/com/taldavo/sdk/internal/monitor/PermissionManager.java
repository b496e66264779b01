/*
 * Tracks one PermissionLiveData for each runtime permission the SDK needs, keyed by permission
 * name: camera and microphone always, and phone state only on API 22 and below. checkPermissions
 * marks granted entries and stops at the first missing one. For that entry it either has the
 * LiveData show a rationale or denial message, or requests that single permission from the system.
 * The activity must pass its permission results to onRequestPermissionsResult, which marks each
 * granted permission on its LiveData. Observers added through observe receive the Bundle updates
 * of every entry.
 */
package com.taldavo.sdk.internal.monitor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.viewmodel.PermissionLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers and interrogates state of Android permissions for the user.
 */

public class PermissionManager {

    private static final String TAG = "com.taldavo.sdk.internal.e.f.c";
    /**
     * A HashMap does not keep insertion order, so the code does not fix which missing permission
     * checkPermissions reaches first.
     */
    private Map<String, PermissionLiveData> permissions;

    public PermissionManager() {
        this.permissions = new HashMap<>();
        addPermission(Manifest.permission.CAMERA, R.string.awsdk_camera_permission_rationale_text, R.string.awsdk_camera_permission_denied_text);
        addPermission(Manifest.permission.RECORD_AUDIO, R.string.awsdk_audio_permission_rationale_text, R.string.awsdk_audio_permission_denied_text);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            addPermission(Manifest.permission.READ_PHONE_STATE, R.string.awsdk_phone_permission_rationale_text, R.string.awsdk_phone_permission_denied_text);
        }
    }

    private void addPermission(@NonNull final String name, @StringRes final int rationale, @StringRes final int denied) {
        PermissionLiveData permission = PermissionLiveData.create(name, rationale, denied);
        this.permissions.put(name, permission);
    }

    /**
     * Returns true for an empty map. Otherwise every entry must report status 100.
     */
    public boolean allGranted() {
        for (PermissionLiveData permissionLiveData : permissions.values()) {
            // 100: permission granted
            if (permissionLiveData.getPermissionStatus() != 100) return false;
        }
        return true;
    }

    public void observe(LifecycleOwner owner, Observer<Bundle> observer) {
        for (PermissionLiveData permissionLiveData : permissions.values()) {
            // The map is filled only by addPermission, which stores the result of
            // PermissionLiveData.create, so a null entry would come only from that factory.
            if (permissionLiveData != null) {
                permissionLiveData.observe(owner, observer);
            }
        }
    }

    public void checkPermissions(Activity activity) {
        AppLogger.debug("PERMISSIONS", TAG, "checkPermissions");
        // With no tracked permissions there is nothing to check or request.
        if (permissions.isEmpty()) {
            return;
        }
        String askFor = null;
        for (PermissionLiveData permissionLiveData : permissions.values()) {
            String name = permissionLiveData.getPermissionName();
            AppLogger.debug("PERMISSIONS", TAG, name + ": checking permission");
            if (ContextCompat.checkSelfPermission(activity, name)
                    == PackageManager.PERMISSION_GRANTED) {
                // A granted entry does not end the loop, so one call marks every granted
                // permission it passes before reaching the first missing one.
                AppLogger.debug("PERMISSIONS", TAG, name + ": granted");
                // we have permission!
                permissionLiveData.requestPermission();
            } else {
                AppLogger.debug("PERMISSIONS", TAG, name + ": NOT granted");
                // 102: rationale has already been shown
                if (permissionLiveData.getPermissionStatus() != 102) {
                    AppLogger.debug("PERMISSIONS", TAG, name + ": rationale was not shown");
                    // Sample sequence for one missing permission that the system says needs a
                    // rationale: the first call shows the rationale and requests nothing. Once its
                    // status reads 102 with bypass unset, a later call sets bypass and requests
                    // it. A call after that, with the permission still missing, shows the denied
                    // message.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                        permissionLiveData.showRationale();
                        break;
                    } else {
                        AppLogger.debug("PERMISSIONS", TAG, name + ": Ask user");
                        // Without a rationale to show, bypass is set and the system is asked
                        // directly.
                        permissionLiveData.setBypass(true);
                    }
                } else {
                    AppLogger.debug("PERMISSIONS", TAG, name + ": rationale was shown");
                    if (permissionLiveData.isBypass()) {
                        AppLogger.debug("PERMISSIONS", TAG, name + ": Yes. it was denied");
                        permissionLiveData.showDenied();
                        break;
                    } else {
                        // Rationale already shown but bypass not yet set: set it now and ask, so
                        // the next miss takes the denied branch.
                        permissionLiveData.setBypass(true);
                    }
                }
                // Only the two branches that set bypass reach here; every other missing-permission
                // path has already left the loop, so at most one permission is requested per call.
                askFor = name;
                break;
            }
        }
        // isEmpty also covers null, which is the case when every tracked permission was granted.
        if (!TextUtils.isEmpty(askFor)) {
            String[] permissionsToAsk = new String[]{askFor};
            AppLogger.debug("PERMISSIONS", TAG, askFor + ": asking for permission");
            // The request code is fixed at 10, and onRequestPermissionsResult does not check it.
            ActivityCompat.requestPermissions(activity, permissionsToAsk, 10);
        }
    }

    /**
     * Pairs each result with the name at the same index and ignores results past the end of the
     * names array. Unknown names and denials are skipped, so a denied entry keeps its state until
     * checkPermissions runs again.
     */
    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (i < permissions.length) {
                PermissionLiveData liveData = this.permissions.get(permissions[i]);
                if (liveData != null && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    liveData.requestPermission();
                }
            }
        }
    }

}
