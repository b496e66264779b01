package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * A relationship of a subscriber to the holder of a health plan subscription.
 */
public class RelationshipImpl extends AbsSDKEntity {

    /**
     * Creator for parcels.
     */
    public static final AbsParcelableEntity.EntityCreator<RelationshipImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(RelationshipImpl.class);
}
