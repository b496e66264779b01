/*
 * Makes RestCallback parse error bodies into SDKPasswordErrorImpl and create that type, so
 * password-related failures reach the callback with the password error type.
 */
package com.taldavo.sdk.internal.network;

import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.internal.entity.SDKPasswordErrorImpl;
import com.taldavo.sdk.manager.SDKCallback;

public class PasswordErrorCallback<T> extends RestCallback<T, SDKPasswordErrorImpl> {

    public PasswordErrorCallback(SDKCallback<?, ? extends SDKPasswordError> callback) {
        super(callback);
    }

    /**
     * Must match the type createError returns, since the base treats both as E.
     */
    @Override
    protected Class getErrorClass() {
        return SDKPasswordErrorImpl.class;
    }

    @Override
    protected SDKPasswordErrorImpl createError() {
        return new SDKPasswordErrorImpl();
    }
}
