package com.taldavo.sdk.internal.network;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Used as a null version of SDKCallback.
 */
public class VoidCallback implements SDKCallback<Void, SDKError> {
    /**
     * Discards results and errors alike, so a failure passed here goes unnoticed.
     */
    @Override
    public void onResponse(Void result, SDKError sdkError) {
        // do nothing
    }

    @Override
    public void onFailure(Throwable t) {
        // do nothing
    }
}
