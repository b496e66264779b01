/*
 * Adapts Retrofit callbacks to the SDK callback. Successful bodies are passed through, with
 * BaseWrapper data unwrapped, and HTTP errors become SDK error objects of type E. Error bodies are
 * parsed with Gson into the class from getErrorClass. When parsing fails, a blank error from
 * createError gets the status code, and 503 is mapped to a scheduled-downtime code. Subclasses
 * change the error type by overriding getErrorClass and createError together, and failures that
 * cannot become an error object go to the callback's onFailure.
 */
package com.taldavo.sdk.internal.network;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.wrapper.BaseWrapper;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.gson.stream.MalformedJsonException;

import okhttp3.ResponseBody;

import java.io.EOFException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RestCallback<T, E extends SDKErrorImpl> implements Callback<T> {

    private static final String TAG = "com.taldavo.sdk.internal.d.e";

    /**
     * Raw type, so results of any type and errors of type E can be passed without casts;
     * package-visible, so subclasses in this package call it directly.
     */
    final SDKCallback callback;

    public RestCallback(@NonNull final SDKCallback<?, ? extends SDKError> callback) {
        this.callback = callback;
    }

    /**
     * Builds a new Gson converter on each call; it throws when the body is empty or is not valid
     * JSON, and the callers catch that.
     */
    private E parseErrorBody(final Response<T> response) throws Exception {
        return (E) retrofit2.converter.gson.GsonConverterFactory.create().responseBodyConverter(getErrorClass(), null, null).convert(response.errorBody());
    }

    /**
     * Used only when the failure is a MalformedJsonException; the MALFORMED_REST_RESPONSE code
     * lets callers tell it apart from server errors.
     */
    private E malformedResponseError() {
        AppLogger.warn(TAG, "onFailure - malformed JSON response body - probably scheduled maintenance");
        final E error = createError();
        error.setMessage("Please verify the ExampleCare platform is online and available before trying this request again");
        error.setErrorCode("MALFORMED_REST_RESPONSE");
        return error;
    }

    protected Class getErrorClass() {
        return SDKErrorImpl.class;
    }

    /**
     * For an HttpException the error body is parsed as in onResponse, and if parsing throws, a
     * blank error still carries the status code. A null from createError makes each branch fall
     * back to the callback's onFailure.
     */
    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        AppLogger.debug(TAG, "failure in rest call", t);
        if (t instanceof HttpException) {
            final HttpException httpException = (HttpException) t;
            try {
                if (createError() != null) {
                    final E error = parseErrorBody((Response<T>) httpException.response());
                    error.setHttpResponseCode(httpException.code());
                    callback.onResponse(null, error);

                } else {
                    callback.onFailure(t);
                }

            } catch (final Exception e) {
                final E error = createError();
                if (error != null) {
                    error.setHttpResponseCode(httpException.code());
                    applyStatusCode(error, httpException.code());
                    callback.onResponse(null, error);

                } else {
                    callback.onFailure(t);
                }
            }

        } else if (t instanceof MalformedJsonException) {
            callback.onResponse(null, malformedResponseError());

        } else {
            callback.onFailure(t);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(final Call<T> call, final Response<T> response) {

        // A wrapped body is unwrapped to its data. A raw ResponseBody is reported as success with
        // a null result, so a subclass that wants the bytes must override this path, as
        // FileAttachmentCallback does.
        if (response.isSuccessful()) {
            AppLogger.debug(TAG, "onResponse - no error");
            Object responseBody = response.body();

            if (responseBody != null && responseBody instanceof BaseWrapper) {
                AppLogger.debug(TAG, "onResponse - unwrapping response object");
                responseBody = ((BaseWrapper) responseBody).getData();

            } else if (responseBody instanceof ResponseBody) {
                callback.onResponse(null, null);
                return;
            }
            callback.onResponse(responseBody, null);

        } else {
            try {
                AppLogger.debug(TAG, "onResponse - error body");
                final E error = parseErrorBody(response);
                error.setHttpResponseCode(response.code());
                callback.onResponse(null, error);
            } catch (final MalformedJsonException | EOFException e) {
                final E error = createError();
                if (error != null) {
                    error.setHttpResponseCode(response.code());
                    applyStatusCode(error, response.code());
                    callback.onResponse(null, error);

                } else {
                    onFailure(call, e);
                }
            } catch (final Exception e) {
                AppLogger.debug(TAG, "onResponse problem with error body - not SDKError?", e);
                onFailure(call, e);
            }
        }
    }

    /**
     * Subclasses that narrow E must override this, because the unchecked cast here only ever
     * produces a plain SDKErrorImpl.
     */
    protected E createError() {
        return (E) new SDKErrorImpl();
    }

    /**
     * Example: code 503 sets AUTH_SCHEDULED_DOWNTIME; code 500 leaves whatever error code
     * createError gave.
     */
    private void applyStatusCode(final SDKErrorImpl error, final int code) {
        if (code == 503) {
            AppLogger.warn(TAG, "onFailure - found 503 with non parseable error body - probably scheduled maintenance");
            error.setErrorCode("AUTH_SCHEDULED_DOWNTIME");
        }
    }
}
