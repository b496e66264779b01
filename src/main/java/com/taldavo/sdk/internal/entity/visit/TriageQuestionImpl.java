/*
 * It declares no fields and implements no public SDK interface; its state comes wholly from
 * AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * A triage question answered for a visit.
 */
public class TriageQuestionImpl extends AbsSDKEntity {

    /**
     * Creator typed to TriageQuestionImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<TriageQuestionImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(TriageQuestionImpl.class);
}
