package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * Implementation of {@link ConsumerDetailsOverride}.
 */
public class ConsumerDetailsOverrideImpl extends AbsParcelableEntity implements ConsumerDetailsOverride {

    /**
     * Creator for parcels; this class declares no fields of its own.
     */
    public static final AbsParcelableEntity.EntityCreator<ConsumerDetailsOverrideImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerDetailsOverrideImpl.class);
}
