/*
 * Wraps one error message from a ConferencePlayer so it can be passed to onConferenceError.
 */
package com.taldavo.sdk.internal.visitconsole.player;

/**
 * An error reported by a {@link ConferencePlayer}.
 */
public class ConferenceError {

    private final String errorMessage;

    public ConferenceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Quotes the message, e.g. ConferenceError{errorMessage='x'}.
        return "ConferenceError{" + "errorMessage='" + errorMessage + '\'' + '}';
    }
}
