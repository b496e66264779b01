package com.taldavo.sdk.manager;

/**
 * Manager for the Consumer's insurance subscription.
 */
public interface ConsumerSubscriptionManager {
}
