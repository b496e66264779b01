/*
 * Holds the detail of one visit report, whose only field is the visit's id read from the "visitId"
 * key.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link VisitReportDetail}.
 */
public class VisitReportDetailImpl extends AbsSDKEntity implements VisitReportDetail {

    /**
     * The CREATOR field Android needs to rebuild this detail from a Parcel; EntityCreator is given
     * this class to build.
     */
    public static final AbsParcelableEntity.EntityCreator<VisitReportDetailImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitReportDetailImpl.class);

    @Expose
    @SerializedName("visitId")
    private Id visitId;

    /**
     * @return the id of the visit reported on
     */
    public Id getVisitId() {
        return visitId;
    }
}
