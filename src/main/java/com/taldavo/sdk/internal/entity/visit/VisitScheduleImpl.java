/*
 * Holds a visit's scheduled start time read from the "scheduledStartTime" key and exposes it
 * through the VisitSchedule interface.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitSchedule;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link VisitSchedule}.
 */
public class VisitScheduleImpl extends AbsSDKEntity implements VisitSchedule {

    public static final AbsParcelableEntity.EntityCreator<VisitScheduleImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitScheduleImpl.class);

    /**
     * A primitive long, so an absent key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("scheduledStartTime")
    private long scheduledStartTime;

    @Override
    public long getScheduledStartTime() {
        return scheduledStartTime;
    }
}
