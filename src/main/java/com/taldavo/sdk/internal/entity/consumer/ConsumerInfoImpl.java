/*
 * Declares nothing beyond a CREATOR, so its id and other data come from AbsIdEntity. It gives the
 * ConsumerInfo type a parcelable implementation.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * Implementation of {@link ConsumerInfo}.
 */
public class ConsumerInfoImpl extends AbsIdEntity implements ConsumerInfo {

    public static final AbsParcelableEntity.EntityCreator<ConsumerInfoImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerInfoImpl.class);
}
