package com.taldavo.sdk.entity;

import androidx.annotation.Nullable;

/**
 * An error reported by the server in answer to an SDK call.
 */
public interface SDKError extends SDKEntity {

    /**
     * @return the error message
     */
    @Nullable
    String getMessage();

    /**
     * @return the code identifying the error
     */
    @Nullable
    String getErrorCode();

    /**
     * @return the HTTP status of the response
     */
    int getHttpResponseCode();

    /**
     * @return what went wrong and what the user may do about it, if the server said so
     */
    @Nullable
    SDKErrorReason getSDKResponseSuggestion();
}
