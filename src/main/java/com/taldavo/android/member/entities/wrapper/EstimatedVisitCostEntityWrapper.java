/*
 * Carries the EstimatedVisitCost parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.google.gson.annotations.SerializedName;

public class EstimatedVisitCostEntityWrapper extends AbsEntityWrapper<EstimatedVisitCost> {

    /**
     * The JSON key is estimatedCost, shorter than the field name; the field is null if the key is
     * absent.
     */
    @SerializedName("estimatedCost")
    private EstimatedVisitCost estimatedVisitCost;

    @Override
    public EstimatedVisitCost getWrapped() {
        return estimatedVisitCost;
    }
}
