package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link VisitCost}.
 */
public class VisitCostImpl extends AbsSDKEntity implements VisitCost {

    public static final AbsParcelableEntity.EntityCreator<VisitCostImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitCostImpl.class);

    /**
     * Primitive: a cost without "isFree" reads as false and is treated as paid.
     */
    @Expose
    @SerializedName("isFree")
    private boolean free;

    /**
     * @return true if the consumer pays nothing for the visit
     */
    public boolean isFree() {
        return free;
    }
}
