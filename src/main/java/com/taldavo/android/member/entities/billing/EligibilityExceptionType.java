package com.taldavo.android.member.entities.billing;

/**
 * Why a health plan eligibility check failed on the subscriber's details.
 */
public enum EligibilityExceptionType {
    /**
     * The two constants split the failure by whose details were inaccurate.
     */
    INACCURATE_PRIMARY_SUBSCRIBER_INFO,
    INACCURATE_DEPENDENT_SUBSCRIBER_INFO
}
