/*
 * It declares no fields and implements no public SDK interface; its state comes wholly from
 * AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * A consumer's health plan subscription.
 */
public class SubscriptionImpl extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<SubscriptionImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SubscriptionImpl.class);
}
