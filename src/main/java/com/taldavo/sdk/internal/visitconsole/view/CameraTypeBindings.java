/*
 * Binding adapter that enables or disables a camera button and sets a spoken description of the
 * active camera. Both attributes must be bound for it to run. Types 1, 2 and 3 select front, rear
 * and other camera strings, while any other type, or a disabled button, clears the description.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.R;

/**
 * Binding adapter for camera type state changes.
 */

public class CameraTypeBindings {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.view.f";

    @BindingAdapter(value = {"cameraType", "cameraEnabled"}, requireAll = true)
    public static void setCameraTypeDescription(final View view, final int cameraType, final boolean cameraEnabled) {
        view.setEnabled(cameraEnabled);
        // Zero means no resource and stays zero for unknown types; for example, type 4 leaves the
        // content description null.
        @StringRes int descriptionResId = 0;
        switch (cameraType) {
            case 1:
                descriptionResId = R.string.awsdk_visit_front_camera_activated_wcag;
                break;
            case 2:
                descriptionResId = R.string.awsdk_visit_rear_camera_activated_wcag;
                break;
            case 3:
                descriptionResId = R.string.awsdk_visit_other_camera_activated_wcag;
                break;
            default:
                break;
        }
        //  Only set the description if there is a valid resource and the button is enabled.
        if (descriptionResId != 0 && view.isEnabled()) {
            view.setContentDescription(view.getContext().getString(descriptionResId));
        } else {
            view.setContentDescription(null);
        }
        Log.i(TAG, "setCameraType contentDescription=" + view.getContentDescription());
    }
}
