package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A medication of the consumer's health record.
 */
public interface Medication extends SDKEntity {
}
