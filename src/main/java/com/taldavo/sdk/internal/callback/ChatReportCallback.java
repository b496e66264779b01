/*
 * Handles the chat report response. On success the body's data goes to the VisitController as a
 * payload under this request code. An unsuccessful response is reported as status 1 and its error
 * body is logged.
 */
package com.taldavo.sdk.internal.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.wrapper.ChatReportWrapper;
import com.taldavo.sdk.internal.visit.controller.VisitController;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for loading chat report.
 */
public class ChatReportCallback extends BaseVisitCallback<ChatReportWrapper> {

    public ChatReportCallback(VisitController session, int requestCode, String label) {
        super(session, requestCode, label);
    }

    @Override
    public void onResponse(@NonNull Call<ChatReportWrapper> call, @NonNull Response<ChatReportWrapper> response) {
        if (response.isSuccessful()) {
            logSuccess();
            ((VisitController) session).publishPayload(response.body().getData(), requestCode);
        } else {
            reportResult(1);
            logResponse(response);
        }
    }
}
