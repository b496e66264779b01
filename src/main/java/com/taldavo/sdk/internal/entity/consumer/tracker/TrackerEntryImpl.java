/*
 * Groups data point entries for sending under one uuid. It is built only by the constructor and
 * written to JSON under the keys data and uuid.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link TrackerEntry}.
 */
public class TrackerEntryImpl extends AbsParcelableEntity implements TrackerEntry {
    
    public static final AbsParcelableEntity.EntityCreator<TrackerEntryImpl> CREATOR = new EntityCreator<>(TrackerEntryImpl.class);
    
    @SerializedName("data")
    @Expose
    private List<TrackerDataPointEntryImpl> data;
    
    @SerializedName("uuid")
    @Expose
    private String uuid;
    
    public TrackerEntryImpl(final String uuid, final List<TrackerDataPointEntry> data) {
        this.uuid = uuid;
        // The unchecked cast checks no element and makes no copy. The list is expected to hold
        // TrackerDataPointEntryImpl objects, matching the field's declared type.
        this.data = (List<TrackerDataPointEntryImpl>) (List<?>) data;
    }
}
