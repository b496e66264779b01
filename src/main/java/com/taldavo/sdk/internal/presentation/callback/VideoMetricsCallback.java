/*
 * Logs the outcome of sending video metrics and does nothing else, so neither a bad status nor a
 * failure reaches the visit.
 */
package com.taldavo.sdk.internal.presentation.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the request sending the video metrics of a visit; the result is only logged.
 */
public class VideoMetricsCallback implements Callback<Void> {
    private static final String TAG = "com.taldavo.sdk.internal.presentation.callback.g";

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        // A non-2xx status is only a warning, while a transport failure in onFailure is logged as
        // an error with its throwable.
        if (response.isSuccessful()) {
            AppLogger.debug("VISIT", TAG, "send video metrics - success");
        } else {
            AppLogger.warn("VISIT", TAG, "send video metrics - error response " + response.code());
        }
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        AppLogger.error("VISIT", TAG, "send video metrics - failed", t);
    }
}
