package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A biological sex a consumer may be enrolled with.
 */
public interface BiologicalSex extends SDKEntity {
}
