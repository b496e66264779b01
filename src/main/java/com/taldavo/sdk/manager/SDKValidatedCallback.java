package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * {@link SDKCallback} of a call whose arguments are validated before it is sent.
 *
 * @param <T> the type of the result
 * @param <E> the type of the error
 */
public interface SDKValidatedCallback<T, E> extends SDKCallback<T, E> {

    /**
     * Called instead of sending the call when its arguments are invalid.
     *
     * @param validationReport field names mapped to the reason each failed
     */
    void onValidationFailure(@NonNull Map<String, String> validationReport);
}
