package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A request by another consumer for access to the consumer's dependents, to accept or decline.
 */
public interface DependentAccessRequestAnswer extends SDKEntity {
}
