package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;

/**
 * Manager for actions on a running visit.
 */
public interface VisitManager {

    /**
     * Ask the server to call the Consumer back by telephone for the visit's audio.
     *
     * @param visit    the visit
     * @param isRetry  true if this is a repeated request
     * @param callback a callback to deliver the result of the call
     */
    void initiateIvrCallback(@NonNull Visit visit, boolean isRetry, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Invite a guest to join the visit's video.
     *
     * @param visit    the visit
     * @param email    the guest's e-mail address
     * @param callback a callback to deliver the result of the call
     */
    void inviteGuest(@NonNull Visit visit, @NonNull String email, @NonNull SDKCallback<Void, SDKError> callback);
}
