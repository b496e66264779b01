/*
 * Handles the reply to a cancel-visit request by logging its outcome and then calling dispose on
 * the failure listener, whatever that outcome is.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.presentation.listener.VisitFailureListener;
import com.taldavo.sdk.internal.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the request cancelling a visit whose video failed: either way the visit failed.
 */
public class CancelVisitCallback implements Callback<Void> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.a";

    private final VisitFailureListener listener;

    public CancelVisitCallback(@NonNull VisitFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        // Retrofit calls onResponse for any HTTP reply, error codes included, so success and error
        // both reach dispose; only the log differs, e.g. a 404 logs "error response 404".
        AppLogger.debug("VISIT", TAG, "cancel visit - " + (response.isSuccessful() ? "success" : "error response " + response.code()));
        listener.dispose();
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        // onFailure covers requests that got no HTTP reply, such as a network error or an
        // exception while reading; it too ends in dispose.
        AppLogger.error("VISIT", TAG, "cancel visit - failed", t);
        listener.dispose();
    }
}
