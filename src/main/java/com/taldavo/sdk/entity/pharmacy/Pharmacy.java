package com.taldavo.sdk.entity.pharmacy;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A pharmacy.
 */
public interface Pharmacy extends SDKEntity {
}
