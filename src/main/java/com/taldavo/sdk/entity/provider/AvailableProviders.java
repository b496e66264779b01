package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The providers available for appointments in a period.
 */
public interface AvailableProviders extends SDKEntity {
}
