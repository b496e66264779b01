/*
 * Handles the guest invitations response. On success the body's data is published to the
 * VisitController as a payload with this request code. Otherwise status 1 is reported and the
 * error body is logged.
 */
package com.taldavo.sdk.internal.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;
import com.taldavo.sdk.internal.visit.controller.VisitController;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Guest invitations list callback.
 */
public class GuestInvitesCallback extends BaseVisitCallback<GuestInvitesWrapper> {

    public GuestInvitesCallback(VisitController session, int requestCode, String label) {
        super(session, requestCode, label);
    }

    @Override
    public void onResponse(@NonNull Call<GuestInvitesWrapper> call, @NonNull Response<GuestInvitesWrapper> response) {
        if (response.isSuccessful()) {
            logSuccess();
            ((VisitController) session).publishPayload(response.body().getData(), requestCode);
        } else {
            reportResult(1);
            logResponse(response);
        }
    }
}
