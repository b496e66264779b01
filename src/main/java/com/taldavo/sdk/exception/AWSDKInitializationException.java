package com.taldavo.sdk.exception;

/**
 * Thrown when the {@link com.taldavo.sdk.AWSDK} cannot be initialized.
 */
public class AWSDKInitializationException extends Exception {

    /**
     * Checked, so every caller of initialization has to handle the failure.
     */
    public AWSDKInitializationException(String message) {
        super(message);
    }
}
