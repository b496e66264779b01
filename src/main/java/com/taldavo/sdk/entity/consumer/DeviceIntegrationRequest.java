package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A request to integrate a device with the consumer's account.
 */
public interface DeviceIntegrationRequest extends SDKEntity {
}
