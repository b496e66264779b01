/*
 * Maps the outcome of a guest-invite request onto three listener calls: dismissed on success,
 * failed with the SDKError on an error result, and cancelled when the call itself fails with a
 * throwable.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Callback of the request inviting a guest to a visit.
 */
public class InviteGuestCallback implements SDKCallback<Void, SDKError> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.d";

    /**
     * Written fully qualified because this class already takes the simple name
     * InviteGuestCallback.
     */
    private final com.taldavo.sdk.internal.callbacks.InviteGuestCallback listener;

    public InviteGuestCallback(@NonNull com.taldavo.sdk.internal.callbacks.InviteGuestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@Nullable Void result, @Nullable SDKError sdkError) {
        // Success is judged only by sdkError being null; the Void result carries nothing.
        if (sdkError == null) {
            AppLogger.debug("VISIT", TAG, "invite guest - success");
            listener.onInviteDismissed();
        } else {
            AppLogger.error("VISIT", TAG, "invite guest - error " + sdkError);
            listener.onInviteFailed(sdkError);
        }
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        AppLogger.error("VISIT", TAG, "invite guest - failed", throwable);
        // A thrown failure has no SDKError to pass on, so the listener hears onInviteCancelled
        // rather than onInviteFailed.
        listener.onInviteCancelled();
    }
}
