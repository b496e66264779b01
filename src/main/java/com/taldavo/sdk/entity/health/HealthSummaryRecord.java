package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * An entry of the consumer's health summary.
 */
public interface HealthSummaryRecord extends SDKEntity {
}
