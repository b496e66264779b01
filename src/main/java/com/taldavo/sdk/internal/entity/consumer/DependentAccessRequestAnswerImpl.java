package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link DependentAccessRequestAnswer}: a request for access to dependents, answered through its
 * links "acceptDependentAccessRequest" and "declineDependentAccessRequest".
 */
public class DependentAccessRequestAnswerImpl extends AbsSDKEntity implements DependentAccessRequestAnswer {

    /**
     * Creator for parcels; this class declares no fields of its own.
     */
    public static final AbsParcelableEntity.EntityCreator<DependentAccessRequestAnswerImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(DependentAccessRequestAnswerImpl.class);
}
