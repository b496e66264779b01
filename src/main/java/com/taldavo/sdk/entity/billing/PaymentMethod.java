package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The payment method on file for a consumer or a visit.
 */
public interface PaymentMethod extends SDKEntity {
}
