package com.taldavo.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taldavo.sdk.exception.AWSDKInstantiationException;
import com.taldavo.sdk.internal.AWSDKImpl;

/**
 * Factory for {@link AWSDK} instances.
 */
public final class AWSDKFactory {

    /**
     * Static factory only; no instances.
     */
    private AWSDKFactory() {
    }

    /**
     * Create a new {@link AWSDK} instance.
     *
     * @param context the application context
     * @return the new {@link AWSDK} instance, to be initialized before use
     * @throws AWSDKInstantiationException if the SDK cannot be instantiated
     */
    @NonNull
    public static AWSDK getAWSDK(@NonNull Context context) throws AWSDKInstantiationException {
        // Every call returns a new instance; nothing is cached, so callers must keep and
        // initialize the one they got.
        return new AWSDKImpl(context);
    }
}
