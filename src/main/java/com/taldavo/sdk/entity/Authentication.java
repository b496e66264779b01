package com.taldavo.sdk.entity;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.legal.LegalText;

/**
 * The result of authenticating a consumer.
 */
public interface Authentication extends SDKEntity {

    /**
     * @return true if the consumer must complete the enrollment before using the account
     */
    boolean needsToCompleteEnrollment();

    /**
     * @return the disclaimer the consumer has yet to accept, if any
     */
    @Nullable
    LegalText getOutstandingDisclaimer();
}
