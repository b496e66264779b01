package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A type, or specialty, of provider.
 */
public interface ProviderType extends SDKEntity {

    /**
     * The name of the specialty.
     */
    String getName();
}
