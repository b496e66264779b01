package com.taldavo.sdk.exception;

/**
 * Thrown when the arguments of an SDK call do not pass validation.
 */
public class ValidationException extends RuntimeException {

    /**
     * Unchecked, so invalid arguments propagate at the call without a throws clause.
     */
    public ValidationException(String message) {
        super(message);
    }
}
