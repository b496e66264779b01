package com.taldavo.sdk.entity.consumer;

/**
 * Changes to a dependent, made with {@link com.taldavo.sdk.manager.ConsumerManager#getNewDependentUpdate(Consumer)}.
 */
public interface DependentUpdate extends BaseConsumerUpdate {
}
