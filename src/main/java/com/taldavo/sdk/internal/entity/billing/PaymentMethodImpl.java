/*
 * Stands for a stored payment method. It declares no fields of its own, so all its data and links
 * come from AbsSDKEntity, and CREATOR rebuilds it from a parcel.
 */
package com.taldavo.sdk.internal.entity.billing;

import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link PaymentMethod}.
 */
public class PaymentMethodImpl extends AbsSDKEntity implements PaymentMethod {

    public static final AbsParcelableEntity.EntityCreator<PaymentMethodImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(PaymentMethodImpl.class);
}
