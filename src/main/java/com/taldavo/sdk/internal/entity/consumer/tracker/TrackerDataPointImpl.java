/*
 * Holds one tracker value and the time it was measured. Gson reads the time as a long; the Date
 * form is built on the first request and reused afterwards.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPoint;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Implementation of {@link TrackerDataPoint}.
 */
public class TrackerDataPointImpl extends AbsTrackerComponentImpl implements TrackerDataPoint {
    
    public static final AbsParcelableEntity.EntityCreator<TrackerDataPointImpl> CREATOR = new EntityCreator<>(TrackerDataPointImpl.class);
    
    @SerializedName("value")
    @Expose
    private double value;
    
    @SerializedName("measurementDate")
    @Expose
    private long measurementDate;
    
    /**
     * Being transient keeps this cache out of Gson and Java serialization, so it is rebuilt from
     * measurementDate after the object is recreated.
     */
    private transient Date cachedMeasurementDate;
    
    @Override
    public Date getMeasurementDate() {
        // If the key was missing, measurementDate is 0 and the Date is the epoch. The same Date
        // object is returned every time, so a caller that changes it also changes what later calls
        // see.
        if (cachedMeasurementDate == null) {
            cachedMeasurementDate = new Date(measurementDate);
        }
        return cachedMeasurementDate;
    }
    
    @Override
    public double getValue() {
        return value;
    }
}
