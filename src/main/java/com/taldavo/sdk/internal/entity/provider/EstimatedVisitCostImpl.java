/*
 * A concrete EstimatedVisitCost with no fields of its own; all of its state comes from
 * AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.EstimatedVisitCost;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link EstimatedVisitCost}.
 */
public class EstimatedVisitCostImpl extends AbsSDKEntity implements EstimatedVisitCost {

    /**
     * Creator typed to EstimatedVisitCostImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<EstimatedVisitCostImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(EstimatedVisitCostImpl.class);
}
