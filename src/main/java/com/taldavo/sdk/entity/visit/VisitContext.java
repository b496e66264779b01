package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * What a visit about to be made needs of the consumer.
 */
public interface VisitContext extends SDKEntity {
}
