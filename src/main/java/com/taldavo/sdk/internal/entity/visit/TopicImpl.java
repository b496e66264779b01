/*
 * A concrete Topic with no fields of its own; all of its state comes from AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link Topic}.
 */
public class TopicImpl extends AbsSDKEntity implements Topic {

    /**
     * Creator typed to TopicImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<TopicImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(TopicImpl.class);
}
