package com.taldavo.sdk.entity;

/**
 * An {@link SDKError} of a call that sets a password.
 */
public interface SDKPasswordError extends SDKError {
}
