package com.taldavo.sdk.internal.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AppLogger;

/**
 * This is the main handler for all Permission processing.
 */
public class PermissionHandler {

    /**
     * Requests one missing permission at a time. After each grant it rechecks the whole list,
     * until every permission is granted or one is denied.
     */
    private static final String TAG = "com.taldavo.sdk.internal.a.d.b";

    private PermissionCallback listener;
    private String deniedPermission;
    private String[] permissions;
    private boolean requesting = false;

    public interface PermissionCallback {

        /**
         * Called when all required permissions are granted.
         *
         * @param requested True when reported on resume, false when reported by the permission check.
         */
        void onPermissionsChecked(boolean requested);

        void onPermissionDenied(@NonNull String deniedPermission);

        void showDialog(AlertDialog dialog);
    }

    public PermissionHandler() {

    }

    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    public void onResume() {
        AppLogger.debug("VISIT", TAG, "onResume");
        // While a request is outstanding, resume does nothing. The outcome arrives through
        // onRequestPermissionsResult. A denial stays recorded until the next result and is
        // reported on every resume.
        if (requesting) {
            return;
        } else if (deniedPermission != null) {
            AppLogger.debug("PERMISSIONS", TAG, "permission was denied - " + deniedPermission);
            listener.onPermissionDenied(deniedPermission);
        } else {
            AppLogger.debug("PERMISSIONS", TAG, "permissions are good - continuing resume");
            listener.onPermissionsChecked(true);
        }
    }

    /**
     * Initializes the required permissions for a visit.
     *
     * @param permissions   A String array of permissions to check for.
     */
    public void setPermissions(Activity activity, String[] permissions) {
        AppLogger.debug("PERMISSIONS", TAG, "setPermissions");
        this.permissions = permissions;
        checkPermissions(activity);
    }

    /**
     * Checks permissions against current permission status. Will iterate through current and prior
     * permission status to find currently invalid or not available permissions and notify as such. If
     * permission is allowed or valid, the listener will be updated and end method execution.
     *
     * If a permission is missing, a prompt informing the user why the permission is needed may be
     * displayed before it is requested.
     */
    public void checkPermissions(Activity activity) {
        AppLogger.debug("PERMISSIONS", TAG, "checkPermissions");
        String nextNeededPermission = null;
        // setPermissions must run first. An empty array counts as all granted.
        if (permissions.length == 0) {
            AppLogger.debug("PERMISSIONS", TAG, "no required permissions");
        } else {
            // Array order decides the request order. Only the first missing permission is handled
            // per pass.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    nextNeededPermission = permission;
                    AppLogger.warn("PERMISSIONS", TAG, "missing permission - " + permission);
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(nextNeededPermission)) {
            AppLogger.info("PERMISSIONS", TAG, "all permissions granted");
            listener.onPermissionsChecked(false);
        } else {
            AppLogger.debug("PERMISSIONS", TAG, "will request " + nextNeededPermission + " permission");
            // Set before any rationale dialog, so a resume while the dialog is showing does not
            // report a result.
            requesting = true;
            checkPermissionRationale(activity, nextNeededPermission);
        }
    }

    /**
     * Checks the permission against a pop-up prompt that will inform the user that the permission is needed.
     * Will display a prompt if pop-up has not been flagged not to ask again earlier.
     *
     * @param permission The permission to check
     */
    private void checkPermissionRationale(@NonNull Activity activity, @NonNull String permission) {
        AppLogger.debug("PERMISSIONS", TAG, "checkPermissionRationale - " + permission);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            showRequestPermissionRationale(activity, permission);
        } else {
            requestPermission(activity, permission);
        }
    }

    /**
     * Requests a permission from the OS.
     *
     * @param permission - The permission string to to request. Example Manifest.permission.CAMERA
     */
    private void requestPermission(@NonNull Activity activity, @NonNull final String permission) {

        AppLogger.info("PERMISSIONS", TAG, "requestPermission - " + permission);

        // The activity must pass results for request code 10 back to onRequestPermissionsResult.
        // Otherwise requesting is never cleared.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 10);
    }

    /**
     * Shows a dialog window informing the user why the visit needs the specific permission. The
     * permission is requested once the user confirms the dialog.
     *
     * @param permission The permission to show a permission for. Example Manifest.permission.CAMERA
     */
    private void showRequestPermissionRationale(@NonNull Activity activity, @NonNull final String permission) {

        AppLogger.info("PERMISSIONS", TAG, "showRequestPermissionRationale - " + permission);

        // start the dialog
        if (!activity.isFinishing()) {

            // CAMERA and RECORD_AUDIO get their own text. Every other permission shares the
            // default text.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    showDialog(activity.getString(R.string.awsdk_camera_permission_rationale_text), activity, permission);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    showDialog(activity.getString(R.string.awsdk_audio_permission_rationale_text), activity, permission);
                    break;
                default:
                    showDialog(activity.getString(R.string.awsdk_default_permission_rationale_text), activity, permission);
                    break;
            }
        }
    }

    private void showDialog(String message, Activity activity, String permission) {

        // create the dialog
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Not cancelable and without a negative button, so the dialog closes only through OK,
        // which goes on to the system request.
        dialog.setCancelable(false);
        dialog.setMessage(message);

        // add the buttons
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestPermission(activity, permission);
            }
        });

        // The listener owns showing the dialog. This class only builds it.
        listener.showDialog(dialog);
    }

    /**
     * Permissions responder. Processes the requested permission and the status of the request result.
     * If a permission was not granted, or no result was returned, the denied permission is recorded.
     * Otherwise the permissions are checked again.
     *
     * @param permissions   A String array of permissions that were requested.
     * @param result        A int array of results for the permission requests.
     */
    public void onRequestPermissionsResult(@NonNull Activity activity, @NonNull String[] permissions, @NonNull int[] result) {
        requesting = false;
        deniedPermission = null;
        // An empty result array marks the first requested permission as denied. The index check
        // skips results that have no matching permission name.
        if (result.length > 0) {
            for (int i = 0; i < result.length; i++) {
                if (result[i] != PackageManager.PERMISSION_GRANTED && i < permissions.length) {
                    deniedPermission = permissions[i];
                    AppLogger.warn("PERMISSIONS", TAG, "permission not granted: " + permissions[i]);
                    break;
                }
            }
        } else if (permissions.length > 0) {
            deniedPermission = permissions[0];
        }

        if (deniedPermission == null) {
            AppLogger.debug("PERMISSIONS", TAG, "onRequestPermissionsResult - all granted");
            // Uses the stored list, not the parameter. The whole list is checked again, which
            // requests the next missing permission or reports onPermissionsChecked(false).
            setPermissions(activity, this.permissions);
        }
    }
}
