package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A document of the consumer's health record.
 */
public interface DocumentRecord extends SDKEntity {
}
