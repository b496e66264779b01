/*
 * Consumer subscription manager with no behaviour of its own; it only passes the SDK to
 * BaseManager.
 */
package com.taldavo.sdk.internal.consumer;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;

/**
 * Implementation of the {@link ConsumerSubscriptionManager}.
 */
public class ConsumerSubscriptionManagerImpl extends BaseManager implements ConsumerSubscriptionManager {

    public ConsumerSubscriptionManagerImpl(AWSDK sdk) {
        super(sdk);
    }
}
