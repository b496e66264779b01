package com.taldavo.sdk.entity.provider;

/**
 * A provider, with the details fetched for it.
 */
public interface Provider extends ProviderInfo {
}
