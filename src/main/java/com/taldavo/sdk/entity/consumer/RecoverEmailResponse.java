package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The answer to a request to recover the e-mail address of an account.
 */
public interface RecoverEmailResponse extends SDKEntity {

    /**
     * The e-mail address comes back redacted, never in full.
     */
    String getRedactedEmail();

    String getStatus();
}
