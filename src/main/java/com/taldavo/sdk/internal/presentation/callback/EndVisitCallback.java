/*
 * Handles the reply to an end-visit request: a successful reply is only logged, while an HTTP
 * error code or a failed request calls dispose on the failure listener.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.presentation.listener.VisitFailureListener;
import com.taldavo.sdk.internal.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the request ending a visit: the poll reports the end, a failed request fails the visit.
 */
public class EndVisitCallback implements Callback<Void> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.b";

    private final VisitFailureListener listener;

    public EndVisitCallback(@NonNull VisitFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        // On success the listener is not called at all, so dispose runs only on the two failure
        // paths.
        if (response.isSuccessful()) {
            AppLogger.debug("VISIT", TAG, "end visit - success");
        } else {
            AppLogger.error("VISIT", TAG, "end visit - error response " + response.code());
            // An error code such as 500 is treated the same as a request that got no reply.
            listener.dispose();
        }
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        AppLogger.error("VISIT", TAG, "end visit - failed", t);
        // Reached when no HTTP reply came back; the throwable is logged and then dispose is
        // called.
        listener.dispose();
    }
}
