package com.taldavo.sdk.exception;

import java.util.List;

/**
 * Thrown when a locale is set that the server does not support.
 */
public class UnsupportedLocaleException extends Exception {

    /**
     * For example "fr_FR" with [en_US, es_US] gives "Locale fr_FR is not supported. Supported
     * locales: [en_US, es_US]".
     */
    public UnsupportedLocaleException(String locale, List<String> supportedLocales) {
        super("Locale " + locale + " is not supported. Supported locales: " + supportedLocales);
    }
}
