package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A platform the consumer may use, such as a mobile operating system.
 */
public interface PlatformType extends SDKEntity {

    String getLocalizedDisplayName();

    /**
     * Display code should use getLocalizedDisplayName, not this name.
     */
    String getName();
}
