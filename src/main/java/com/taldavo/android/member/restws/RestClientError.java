/*
 * Holds the JSON error body of a failed request, filled by Gson from keys matching the field
 * names.
 */
package com.taldavo.android.member.restws;

import com.google.gson.annotations.Expose;

/**
 * The error body the web services return with a failed request.
 */
public class RestClientError {

    @Expose
    private RestClientErrorReason olcError;
    @Expose
    private RestClientErrorReason umbrellaError;
    @Expose
    private String csrPhoneNumber;
    @Expose
    private String message;

    public String getCsrPhoneNumber() {
        return csrPhoneNumber;
    }

    public String getMessage() {
        return message;
    }

    public RestClientErrorReason getOlcError() {
        return olcError;
    }

    public RestClientErrorReason getUmbrellaError() {
        return umbrellaError;
    }
}
