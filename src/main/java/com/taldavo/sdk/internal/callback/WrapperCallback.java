/*
 * Handles responses whose body wraps one AbsIdEntity. On success the unwrapped entity goes to the
 * controller's processEntity together with the request code. On an unsuccessful response status 1
 * is reported and the error body is logged.
 */
package com.taldavo.sdk.internal.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.wrapper.BaseWrapper;
import com.taldavo.sdk.internal.visit.controller.AbstractVisitController;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Common response callback implementation for loading and conversion.
 * @param <W> response BaseWrapper
 * @param <V> response AbsIdEntity Type
 */
public class WrapperCallback<W extends BaseWrapper<V>, V extends AbsIdEntity> extends BaseVisitCallback<W> {

    public WrapperCallback(AbstractVisitController session, int requestCode, String label) {
        super(session, requestCode, label);
    }

    @Override
    public void onResponse(@NonNull Call<W> call, @NonNull Response<W> response) {
        if (response.isSuccessful()) {
            logSuccess();
            // No status is reported on success; the controller gets the entity and request code
            // and works out the outcome from them.
            session.processEntity(response.body().getData(), requestCode);
        } else {
            reportResult(1);
            logResponse(response);
        }
    }
}
