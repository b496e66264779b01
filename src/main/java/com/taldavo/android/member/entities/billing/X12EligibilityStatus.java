package com.taldavo.android.member.entities.billing;

/**
 * The states of a health plan (X12) eligibility request.
 */
public enum X12EligibilityStatus {
    /**
     * Gson matches enum constants by name; renaming one breaks parsing it.
     */
    CANCELLED,
    FAILED,
    REQUEST_VALIDATION_RESPONSE
}
