/*
 * Maps the outcome of a phone callback (IVR) request onto the control listener: a null error calls
 * onControlHidden, while an SDKError and a thrown failure both call onControlTapped.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.callbacks.ControlListener;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Callback of the request for a phone call back (IVR) in place of the video.
 */
public class IvrCallback implements SDKCallback<Void, SDKError> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.e";

    private final ControlListener listener;

    public IvrCallback(@NonNull ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@Nullable Void result, @Nullable SDKError sdkError) {
        // Only a null sdkError counts as success; the Void result is ignored.
        if (sdkError == null) {
            AppLogger.debug("VISIT", TAG, "ivr callback - success");
            listener.onControlHidden();
        } else {
            AppLogger.error("VISIT", TAG, "ivr callback - error " + sdkError);
            // The error itself is only logged, not passed on, so the listener gets the same call
            // here as for a thrown failure.
            listener.onControlTapped();
        }
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        AppLogger.error("VISIT", TAG, "ivr callback - failed", throwable);
        listener.onControlTapped();
    }
}
