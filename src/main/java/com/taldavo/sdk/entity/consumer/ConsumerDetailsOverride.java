package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Details of a consumer that override those on record.
 */
public interface ConsumerDetailsOverride extends SDKEntity {
}
