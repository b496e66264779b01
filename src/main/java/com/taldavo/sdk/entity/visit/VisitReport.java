package com.taldavo.sdk.entity.visit;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The report of a past visit.
 */
public interface VisitReport extends SDKEntity {

    /**
     * @return the date of the visit in milliseconds since the epoch, or -1 if the report has none
     */
    long getRawDate();

    /**
     * Null when the report has no schedule, so check it before reading a start time.
     */
    @Nullable
    VisitSchedule getSchedule();
}
