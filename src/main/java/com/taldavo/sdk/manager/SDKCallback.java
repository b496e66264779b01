package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callback for the result of an asynchronous SDK call.
 *
 * @param <T> the type of the result
 * @param <E> the type of the error
 */
public interface SDKCallback<T, E> {

    /**
     * Called when the server responded: with the result, or with the error it reported.
     *
     * @param result the result, null on error
     * @param error  the error, null on success
     */
    void onResponse(@Nullable T result, @Nullable E error);

    /**
     * Called when the call could not be made or its response could not be read.
     *
     * @param t the cause
     */
    void onFailure(@NonNull Throwable t);
}
