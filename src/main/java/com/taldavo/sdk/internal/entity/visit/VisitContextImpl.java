package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link VisitContext}: what a visit about to be made needs of the consumer.
 */
public class VisitContextImpl extends AbsSDKEntity implements VisitContext {

    public static final AbsParcelableEntity.EntityCreator<VisitContextImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitContextImpl.class);

    /**
     * Primitive long: an absent "visitContextId" reads as 0, which g() returns like any other id.
     */
    @Expose
    @SerializedName("visitContextId")
    private long visitContextId;

    /**
     * @return the id of the visit context, sent with the vitals taken for it
     */
    public long g() {
        return visitContextId;
    }
}
