package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A specialty of a practice a consumer may see a provider of without an appointment.
 */
public interface OnDemandSpecialty extends SDKEntity {
}
