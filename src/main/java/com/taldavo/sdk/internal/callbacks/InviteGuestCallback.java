/*
 * Four invite outcomes: sent with an address, failed with an SDKError, dismissed, or cancelled.
 */
package com.taldavo.sdk.internal.callbacks;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;

public interface InviteGuestCallback {
    /**
     * InviteGuestDialogFragment passes a trimmed address that has already passed
     * Validator.isValidEmail.
     */
    void onInviteSent(@NonNull String emailAddress);
    void onInviteFailed(@NonNull SDKError error);
    void onInviteDismissed();
    void onInviteCancelled();
}
