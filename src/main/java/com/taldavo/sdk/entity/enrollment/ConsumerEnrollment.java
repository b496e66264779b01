package com.taldavo.sdk.entity.enrollment;

import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate;

/**
 * The details of a new consumer account.
 */
public interface ConsumerEnrollment extends AbsConsumerUpdate {

    String getPassword();

    void setPassword(String password);

    /**
     * @return the key the consumer authenticates with after the enrollment, if any
     */
    String getConsumerAuthKey();

    void setConsumerAuthKey(String consumerAuthKey);

    /**
     * Must be a state whose isLegalResidence is true.
     */
    State getLegalResidence();

    void setLegalResidence(State legalResidence);

    /**
     * True once the consumer has accepted the disclaimer.
     */
    boolean isAcceptedDisclaimer();

    void setAcceptedDisclaimer(boolean acceptedDisclaimer);
}
