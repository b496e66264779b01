/*
 * Handles the reply to a visit-extension request; only a failure reaches the media listener,
 * through onMediaReset, while success is just logged.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.callbacks.MediaListener;
import com.taldavo.sdk.internal.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the request answering a visit extension offer.
 */
public class ExtendVisitCallback implements Callback<Void> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.c";

    private final MediaListener listener;

    public ExtendVisitCallback(@NonNull MediaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        // isSuccessful holds for HTTP codes 200 to 299; any other code, e.g. 402, falls to the
        // error branch.
        if (response.isSuccessful()) {
            AppLogger.debug("VISIT", TAG, "extend visit - success");
        } else {
            AppLogger.error("VISIT", TAG, "extend visit - error response " + response.code());
            listener.onMediaReset();
        }
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        AppLogger.error("VISIT", TAG, "extend visit - failed", t);
        // A request with no HTTP reply gets the same onMediaReset as an error code.
        listener.onMediaReset();
    }
}
