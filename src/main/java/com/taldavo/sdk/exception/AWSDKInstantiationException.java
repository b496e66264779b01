package com.taldavo.sdk.exception;

/**
 * Thrown when an {@link com.taldavo.sdk.AWSDK} instance cannot be created.
 */
public class AWSDKInstantiationException extends Exception {

    /**
     * Keeps the original failure as the cause, with its stack trace.
     */
    public AWSDKInstantiationException(Throwable cause) {
        super(cause);
    }
}
