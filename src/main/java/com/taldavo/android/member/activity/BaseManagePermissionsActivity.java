package com.taldavo.android.member.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses receive one of the four callbacks below for each requestPermissions call.
 */
public abstract class BaseManagePermissionsActivity extends BaseApplicationFragmentActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback {
	protected static final String LOG_TAG = BaseManagePermissionsActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract void permissionsGranted();
	public abstract void permissionsAlreadyGranted();
	public abstract void permissionsDeniedShowRationale(List<String> permissions);
	public abstract void permissionsDenied(List<String> permissions);

	/**
	 * Returns true only if every permission is granted. It also returns true for an empty array,
	 * and always before Android M.
	 */
	public boolean checkPermissions (Context context, String[] permissions) {

		// If Build < Marshmallow, just continue as if permission has been granted
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		// Check to see if we need to ask permission
		boolean result = true;
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Request permission to access optional device features/resources
	 * @param permissions String contains permissions being requested
	 */
	protected void requestPermissions (String[] permissions) {

		// Do we need to ask permission?
		ArrayList<String> permissionsRequired = new ArrayList<>();
		// Only permissions not yet granted are requested, so the system dialog never lists ones
		// already granted.
		for (int x = 0; x < permissions.length; x++) {
			if (ContextCompat.checkSelfPermission(this, permissions[x]) != PackageManager.PERMISSION_GRANTED) {
				permissionsRequired.add(permissions[x]);
			}
		}

		// If user already granted all permissions don't ask again
		// Otherwise request permissions
		if (permissionsRequired.isEmpty()) {
			permissionsAlreadyGranted();
		} else {
			// The result comes back to onRequestPermissionsResult under
			// REQUEST_CODE_ASK_PERMISSION.
			ActivityCompat.requestPermissions(this, permissionsRequired.toArray(new String[permissionsRequired.size()]),
					REQUEST_CODE_ASK_PERMISSION);
		}
	}

	private final static int REQUEST_CODE_ASK_PERMISSION = 200;
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		LogUtil.d(LOG_TAG, "Received response for permission request.");

		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSION:

				// Will need to check if all permissions were granted or not.
				List<String> failedPermissions = new ArrayList<>();
				List<String> deniedPermissions = new ArrayList<>();
				boolean allPermissionsGranted = true;

				for (int x = 0; x < grantResults.length; x++) {
					if (grantResults[x] != PackageManager.PERMISSION_GRANTED) {
						failedPermissions.add(permissions[x]);
						// A denial with no rationale to show counts as a permanent denial, for
						// example "don't ask again".
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								! shouldShowRequestPermissionRationale(permissions[x])) {
							deniedPermissions.add(permissions[x]);
						}
						allPermissionsGranted = false;
					}
				}

				if (allPermissionsGranted) {
					permissionsGranted();
				} else {
					// If any permission was denied permanently, permissionsDenied receives the
					// full failed list. Otherwise the rationale callback receives it.
					if (deniedPermissions.isEmpty()) {
						permissionsDeniedShowRationale(failedPermissions);
					} else {
						permissionsDenied(failedPermissions);
					}
				}

				break;
			default:
				// Will skip if not your requestCode.
				break;
		}
	}

	public void openSettingsApp() {
		try {
			//Open the specific App Info page:
			Uri uri = Uri.parse("package:" + this.getPackageName());
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
			startActivity(intent);
		} catch ( ActivityNotFoundException e ) {
			// If the device cannot show the app details in settings, open the general list of apps.
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			startActivity(intent);
		}
	}

}
