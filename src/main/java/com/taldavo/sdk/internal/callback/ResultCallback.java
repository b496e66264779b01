/*
 * Turns any command response into one status report to the controller: 0 when the HTTP call
 * succeeded and 1 otherwise, ignoring the body.
 */
package com.taldavo.sdk.internal.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.visit.controller.AbstractVisitController;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Common callback implementation for commands.
 * Reports success or error only.
 * @param <T> Callback Response Type
 */
public class ResultCallback<T> extends BaseVisitCallback<T> {

    public ResultCallback(AbstractVisitController session, int requestCode, String label) {
        super(session, requestCode, label);
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // Every response ends in exactly one reportResult call, unlike the payload callbacks,
        // which report a status only on failure.
        int status = 0;
        if (response.isSuccessful()) {
            logSuccess();
        } else {
            status = 1;
            logResponse(response);
        }
        reportResult(status);
    }
}
