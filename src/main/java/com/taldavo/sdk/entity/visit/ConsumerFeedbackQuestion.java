package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A question the consumer answers after a visit.
 */
public interface ConsumerFeedbackQuestion extends SDKEntity {

    /**
     * The consumer's answer to the question.
     */
    void setAnswer(String answer);
}
