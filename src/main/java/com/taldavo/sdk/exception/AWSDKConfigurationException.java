package com.taldavo.sdk.exception;

/**
 * Thrown when the SDK's resource configuration is inconsistent.
 */
public class AWSDKConfigurationException extends RuntimeException {

    /**
     * Unchecked, so configuration errors propagate without a throws clause at each call.
     */
    public AWSDKConfigurationException(String message) {
        super(message);
    }
}
