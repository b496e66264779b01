/*
 * Shared base for Retrofit callbacks that report the outcome of a visit-service request to the
 * controller that made it. Each instance holds the controller, a request code that tells the
 * controller which request this is, and a label that starts its log lines. Transport failures are
 * handled here for all subclasses. Subclasses decide what onResponse does and use reportResult and
 * logResponse for unsuccessful HTTP responses.
 */
package com.taldavo.sdk.internal.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.controller.AbstractVisitController;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base class for Visit-service call responses
 * @param <T> expected response type
 */
public abstract class BaseVisitCallback<T> implements Callback<T> {

    protected AbstractVisitController session;
    protected int requestCode;
    private String label;

    protected BaseVisitCallback(AbstractVisitController session, int requestCode, String label) {
        this.session = session;
        this.requestCode = requestCode;
        this.label = label;
    }

    private String getLogTag() {
        // The tag comes from the controller, so all callbacks of one controller log under the same
        // tag.
        return session.getTag();
    }

    protected void logResponse(Response<T> response) {
        try {
            // Meant for unsuccessful responses, where Retrofit supplies an error body; on a
            // successful response errorBody() returns null.
            AppLogger.debug("VISIT", getLogTag(), label + response.errorBody().string());
        } catch (IOException e) {
            AppLogger.debug("VISIT", getLogTag(), "error on safeLogResponseError()" + e.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        AppLogger.error("VISIT", getLogTag(), label + " - failed (non-poll)", t);
        // Network or conversion failures are published with status 2 and the throwable, apart from
        // status 1, which subclasses use for unsuccessful HTTP responses.
        session.publishResult(requestCode, 2, t);
    }

    protected void reportResult(int status) {
        session.handleStatus(requestCode, status);
    }

    protected void logSuccess() {
        AppLogger.debug("VISIT", getLogTag(), label + " - success");
    }
}
