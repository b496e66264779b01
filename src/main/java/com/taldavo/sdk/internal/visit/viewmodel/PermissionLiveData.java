package com.taldavo.sdk.internal.visit.viewmodel;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.StringRes;
import androidx.lifecycle.MutableLiveData;

/**
 * Publishes permission state as one reused Bundle holding a status and an alert string id. create
 * and the status methods must run on the main thread, since postStatus uses setValue.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PermissionLiveData extends MutableLiveData<Bundle> {

    /**
     * {@link Bundle} key for the permission status: {@link #NEEDS_PERMISSION},
     * {@link #SHOWING_ALERT_DENY} or {@link #SHOWING_ALERT_RATIONALE}.
     */
    private static final String PERMISSION_STATUS = "permission_status";
    /**
     * {@link Bundle} key for the id of the alert string resource to show.
     */
    private static final String PERMISSION_ALERT_STRING = "permission_alert_string";

    /**
     * Permission still needed.
     */
    private static final int NEEDS_PERMISSION = 100;
    /**
     * Denied permission alert is showing.
     */
    private static final int SHOWING_ALERT_DENY = 101;
    /**
     * Rationale for requesting permission alert is showing.
     */
    private static final int SHOWING_ALERT_RATIONALE = 102;

    private String permissionName;
    // The same Bundle is mutated and re-sent on every change, so an observer holding it also sees
    // later updates.
    private Bundle bundle = new Bundle();
    @StringRes
    private int rationaleStringRes;
    @StringRes
    private int deniedStringRes;

    // Kept outside the Bundle, so changing it notifies no observer.
    private boolean bypass = false;

    /**
     * Create a ready to observe {@link PermissionLiveData} instance.
     *
     * @param permissionName    the name of the required permission
     * @param rationaleStringRes the rationale text to display when requesting permissions
     * @param deniedStringRes  the denied permissions text
     */
    @MainThread
    public static PermissionLiveData create(final String permissionName,
                                            final @StringRes int rationaleStringRes,
                                            final @StringRes int deniedStringRes) {
        return new PermissionLiveData(permissionName, rationaleStringRes, deniedStringRes);
    }

    // Private, which leaves create as the only way to build an instance.
    private PermissionLiveData(final String permissionName,
                               final @StringRes int rationaleStringRes,
                               final @StringRes int deniedStringRes) {
        this.permissionName = permissionName;
        this.rationaleStringRes = rationaleStringRes;
        this.deniedStringRes = deniedStringRes;
    }

    public void requestPermission() {
        // An alert id of 0 means no alert text goes with this status.
        postStatus(NEEDS_PERMISSION, 0);
    }

    public void showDenied() {
        postStatus(SHOWING_ALERT_DENY, deniedStringRes);
    }

    public void showRationale() {
        postStatus(SHOWING_ALERT_RATIONALE, rationaleStringRes);
    }

    /**
     * Retrieves the permission name associated with this {@link MutableLiveData}.
     *
     * @return the permission name
     */
    public String getPermissionName() {
        return permissionName;
    }

    /**
     * Retrieves the current status of the permission identified by this {@link MutableLiveData}.
     *
     * @return the current status of the permission
     */
    public int getPermissionStatus() {
        // Before any status is posted, this reports the denied-alert status.
        return bundle.getInt(PERMISSION_STATUS, SHOWING_ALERT_DENY);
    }

    public boolean isBypass() {
        return bypass;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    private void postStatus(final int status, final @StringRes int alertRes) {
        // Both keys are written every time, so a stale alert id never survives a status change.
        bundle.putInt(PERMISSION_STATUS, status);
        bundle.putInt(PERMISSION_ALERT_STRING, alertRes);
        setValue(bundle);
    }
}
