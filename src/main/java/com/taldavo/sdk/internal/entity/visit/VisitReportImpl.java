/*
 * Describes one visit report read from JSON, giving its raw date and its schedule through the
 * VisitReport interface.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.entity.visit.VisitSchedule;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link VisitReport}; its links "data" and "report" lead to its detail and its document.
 */
public class VisitReportImpl extends AbsIdEntity implements VisitReport {

    public static final AbsParcelableEntity.EntityCreator<VisitReportImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitReportImpl.class);

    /**
     * Starts at -1, which getRawDate returns unless a rawDate value is read into the field.
     */
    @Expose
    @SerializedName("rawDate")
    private long rawDate = -1L;

    /**
     * Read as the concrete VisitScheduleImpl but handed out as the VisitSchedule interface.
     */
    @Expose
    @SerializedName("schedule")
    private VisitScheduleImpl schedule;

    @Override
    public long getRawDate() {
        return rawDate;
    }

    @Override
    public VisitSchedule getSchedule() {
        return schedule;
    }
}
