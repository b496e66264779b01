package com.taldavo.sdk.internal.entity;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKPasswordError;

/**
 * Implementation of {@link SDKPasswordError}.
 */
public class SDKPasswordErrorImpl extends SDKErrorImpl implements SDKPasswordError {

    public static final AbsParcelableEntity.EntityCreator<SDKPasswordErrorImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SDKPasswordErrorImpl.class);

    /**
     * Makes a password error of the given error.
     *
     * @param error the error
     * @return a password error with the values of the given error, or null if there is none
     */
    @Nullable
    public static SDKPasswordErrorImpl a(@Nullable SDKErrorImpl error) {
        if (error == null) {
            return null;
        }
        // A new object is filled, so the given error stays as it was. copyTo sets every field,
        // including the HTTP code.
        final SDKPasswordErrorImpl passwordError = new SDKPasswordErrorImpl();
        error.copyTo(passwordError);
        return passwordError;
    }
}
