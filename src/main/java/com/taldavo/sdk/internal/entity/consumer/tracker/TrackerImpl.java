/*
 * Holds one tracker record read from JSON: a list of data points, a source string and a timestamp
 * stored as a long. getDate turns the timestamp into a Date once and caches it in a transient
 * field.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.Tracker;
import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPoint;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Implementation of {@link com.taldavo.sdk.entity.consumer.tracker.Tracker}.
 */
public class TrackerImpl extends AbsSDKEntity implements Tracker {
    
    public static final AbsParcelableEntity.EntityCreator<TrackerImpl> CREATOR = new EntityCreator<>(TrackerImpl.class);
    
    @SerializedName("data")
    @Expose
    private List<TrackerDataPointImpl> data;
    
    @SerializedName("date")
    @Expose
    private long date;
    
    @SerializedName("source")
    @Expose
    private String source;
    
    /**
     * Being transient keeps this out of Gson and Java serialization; it is rebuilt from date on
     * the first getDate call.
     */
    private transient Date cachedDate;
    
    /**
     * Returns the stored list itself through an unchecked cast, so no copy is made and a null list
     * stays null.
     */
    @Override
    public List<TrackerDataPoint> getData() {
        //noinspection unchecked
        return (List<TrackerDataPoint>) (List<?>) data;
    }
    
    @Override
    public Date getDate() {
        // A missing date key leaves 0, which gives the epoch. The cached Date is shared across
        // calls, so changing it affects later results.
        if (cachedDate == null) {
            cachedDate = new Date(date);
        }
        return cachedDate;
    }
    
    @Override
    public String getSource() {
        return source;
    }
    
}
