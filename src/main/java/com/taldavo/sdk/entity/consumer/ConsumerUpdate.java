package com.taldavo.sdk.entity.consumer;

/**
 * Changes to a consumer's account, made with {@link com.taldavo.sdk.manager.ConsumerManager#getNewConsumerUpdate(Consumer)}.
 */
public interface ConsumerUpdate extends AbsConsumerUpdate {

    String getPhone();

    /**
     * Only an account owner's update has a phone; a DependentUpdate has none.
     */
    void setPhone(String phone);
}
