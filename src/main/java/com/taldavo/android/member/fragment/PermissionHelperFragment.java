package com.taldavo.android.member.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this in place of the standard Fragment for any screen that requires additional permission checks.  Simply
 * override 'getRequiredPermissions()' to obtain the complete list of permissions that must be granted before the children
 * of this Fragment get displayed.  From the list of required permissions, any that are already granted
 * will be skipped; any that are denied or not yet granted will be requested via
 * the Android Permissions dialog.  Once all permissions are granted, "onPermissionsGranted" is called.
 *
 * However, if any permissions are denied, then the "onPermissionsDenied" method will be called, and this Fragment will
 * remain on the screen.  You can override this method to either a.) pop up an error and choose to go no further or b.)
 * pop up an error that gives a reason why the permission is necessary and still let the user decide to continue.
 *
 * NOTE: If you use this for location services, it is recommended that you don't call
 * LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) until the "onPermissionsGranted" method is called.
 */
public abstract class PermissionHelperFragment extends Fragment {

    private static final String TAG = PermissionHelperFragment.class.getName();

    /**
     * Results carrying this request code are handled in onRequestPermissionsResult; all other
     * codes go to super.
     */
    private static final int REQUEST_PERMISSIONS = 10;
    /**
     * The first permission denied in the latest result. onResume reports it every time until
     * clearDeniedPermission() is called.
     */
    private String deniedPermission;

    /**
     * Will run when all required permissions have been successfully granted by the user.
     */
    protected abstract void onPermissionsGranted();

    /**
     * Will run when at least one permission has been denied by the user.
     *
     * @param permission The denied permission.
     */
    protected abstract void onPermissionsDenied(String permission);

    /**
     * Override this method to provide the list of {@link Manifest.permission} permissions you have declared in your AndroidManifest.xml.
     *
     * @return The list of permissions that must be granted this user.  If empty or null, assumes no permissions are required.
     */
    protected String[] getRequiredPermissions() {
        return null;
    }

    /**
     * A null or empty permission list counts as granted immediately, and no dialog is shown.
     */
    protected void checkPermissions() {

        String[] permissions = getRequiredPermissions();

        if (permissions == null || permissions.length == 0) {
            onPermissionsGranted();
            return;
        }

        // decided by the last denied permission
        boolean showRationle = false;
        final List<String> permissionsDenied = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.e(TAG, "Check permission " + permission + " PERMISSION_DENIED");
                permissionsDenied.add(permission);
                // Only ACCESS_FINE_LOCATION can trigger the rationale dialog.
                showRationle = permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && shouldShowRequestPermissionRationale(permission);
            }
        }
        if (permissionsDenied.isEmpty()) {
            onPermissionsGranted();
        } else if (showRationle) {
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(R.string.location_permission_rationale, R.string.misc_ok, true);

            // Permissions are requested only after OK. A negative click does nothing: no request
            // is made and onPermissionsDenied is not called.
            CustomAlertDialogFragment.showDialog(this, "permission_rationale_dialog", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(int dialogId) {
                    requestPermissions(permissionsDenied);

                }

                @Override
                public void onNegativeClick(int dialogId) {
                }
            });

        } else {
            requestPermissions(permissionsDenied);
        }
    }

    private void requestPermissions(List<String> permissions) {
        // An empty list sends no request, so no result callback follows.
        if (permissions != null && !permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
        }
    }

    protected void clearDeniedPermission() {
        deniedPermission = null;
    }

    protected String getDeniedPermission() {
        return deniedPermission;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, including after recreation, so already-granted
        // permissions lead straight to onPermissionsGranted again.
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult");
        if (requestCode == REQUEST_PERMISSIONS) {
            // Reset before each result so an earlier denial is not reported after a later grant.
            deniedPermission = null;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // The bound check keeps a grantResults array longer than permissions from
                    // indexing past its end.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && i < permissions.length) {
                        deniedPermission = permissions[i];
                        LogUtil.e(TAG, "onRequestPermissionsResult - permission denied" + deniedPermission);
                        break;
                    }
                }
            } else if (permissions.length > 0) {
                deniedPermission = permissions[0];
                LogUtil.e(TAG, "onRequestPermissionsResult - permission denied" + deniedPermission);
            }

            // Only a full grant is reported here. A denial is reported later, from onResume.
            if (deniedPermission == null) {
                LogUtil.d(TAG, "onRequestPermissionsResult - all granted");
                onPermissionsGranted();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deniedPermission != null) {
            // Fires on every resume while a denial is stored, so a subclass that shows an error
            // each time must clear it to stop repeats.
            onPermissionsDenied(deniedPermission);
        }
    }
}
