package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * The consumer details given for a visit.
 */
public class VisitConsumer extends AbsParcelableEntity {

    /**
     * Has its own creator, so a parcel read back builds a VisitConsumer.
     */
    public static final AbsParcelableEntity.EntityCreator<VisitConsumer> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitConsumer.class);
}
