package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.google.gson.a.c_2;

public class EstimatedVisitCostEntityWrapper extends AbsEntityWrapper<EstimatedVisitCost> {

    @c_2("estimatedCost")
    private EstimatedVisitCost estimatedVisitCost;

    @Override
    public EstimatedVisitCost getWrapped() {
        return estimatedVisitCost;
    }
}
