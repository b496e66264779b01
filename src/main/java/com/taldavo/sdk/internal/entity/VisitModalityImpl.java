/*
 * Carries a visit modality's type string, filled by Gson from "modalityType" and offered read-only
 * through getModalityType.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.VisitModality;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link VisitModality}.
 */
public class VisitModalityImpl extends AbsHashableEntity implements VisitModality {

    public static final AbsParcelableEntity.EntityCreator<VisitModalityImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitModalityImpl.class);

    @Expose
    @SerializedName("modalityType")
    private String modalityType;

    @Override
    public String getModalityType() {
        return modalityType;
    }

    @Override
    protected Object[] getHashable() {
        // Only modalityType is handed to AbsHashableEntity as a hashable value.
        return new Object[] { modalityType };
    }
}
