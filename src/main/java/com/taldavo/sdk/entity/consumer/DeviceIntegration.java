package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A device integrated with the consumer's account.
 */
public interface DeviceIntegration extends SDKEntity {
}
