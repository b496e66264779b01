package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The summary of a consumer, such as the one acting for a dependent.
 */
public interface ConsumerInfo extends SDKEntity {
}
