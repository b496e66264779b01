/*
 * An error from the server, whose message, code and suggested reason Gson reads from the response
 * body, with the HTTP status set afterwards through its setter. copyTo moves all of these into
 * another instance, which lets a subclass such as SDKPasswordErrorImpl carry the same values.
 */
package com.taldavo.sdk.internal.entity;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKErrorReason;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link SDKError}, read from the body of an error response.
 */
public class SDKErrorImpl extends AbsParcelableEntity implements SDKError {

    public static final AbsParcelableEntity.EntityCreator<SDKErrorImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SDKErrorImpl.class);

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    @Expose
    @SerializedName("sdkResponseSuggestion")
    private SDKErrorReason sdkResponseSuggestion;

    private int httpResponseCode;

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    @Override
    public SDKErrorReason getSDKResponseSuggestion() {
        return sdkResponseSuggestion;
    }

    /**
     * Copies this error's values to the given error.
     *
     * @param error the error to fill
     */
    protected void copyTo(@NonNull SDKErrorImpl error) {
        // Direct field access works on the other instance because it is of the same class.
        error.message = message;
        error.errorCode = errorCode;
        error.sdkResponseSuggestion = sdkResponseSuggestion;
        error.httpResponseCode = httpResponseCode;
    }

    @NonNull
    @Override
    public String toString() {
        // sdkResponseSuggestion is left out of this text.
        return "SDKError{errorCode='" + errorCode + "', message='" + message + "', httpResponseCode=" + httpResponseCode + "}";
    }
}
