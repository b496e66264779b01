package com.taldavo.android.member.restws;

import com.google.gson.annotations.Expose;

/**
 * The error body the web services return with a failed enrollment or authentication update.
 */
public class RestClientEnrollmentError extends RestClientError {

    /**
     * Gson leaves a field null when the body lacks it, so badGroupKeys is null rather than an
     * empty array.
     */
    @Expose
    private String membershipLevel;
    @Expose
    private String[] badGroupKeys;

    public String[] getBadGroupKeys() {
        return badGroupKeys;
    }

    public String getMembershipLevel() {
        return membershipLevel;
    }
}
