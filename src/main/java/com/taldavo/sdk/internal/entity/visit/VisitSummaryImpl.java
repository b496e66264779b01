/*
 * Implements VisitSummary while declaring nothing beyond the CREATOR Android uses to rebuild it
 * from a Parcel.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link VisitSummary}.
 */
public class VisitSummaryImpl extends AbsSDKEntity implements VisitSummary {

    public static final AbsParcelableEntity.EntityCreator<VisitSummaryImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitSummaryImpl.class);
}
