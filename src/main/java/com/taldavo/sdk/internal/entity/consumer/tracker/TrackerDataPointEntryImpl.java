/*
 * Pairs a uuid with a double value for sending. It is built only through its constructor and has
 * no getters, and its fields are written under the keys uuid and value.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link TrackerDataPointEntry}.
 */
public class TrackerDataPointEntryImpl extends AbsParcelableEntity implements TrackerDataPointEntry {
    
    public static final AbsParcelableEntity.EntityCreator<TrackerDataPointEntryImpl> CREATOR = new EntityCreator<>(TrackerDataPointEntryImpl.class);
    
    @SerializedName("uuid")
    @Expose
    private String uuid;
    
    @SerializedName("value")
    @Expose
    private double value;
    
    /**
     * Stores both arguments as given, with no null or range check; a null uuid is kept as null.
     */
    public TrackerDataPointEntryImpl(final String uuid, final double value) {
        this.uuid = uuid;
        this.value = value;
    }
}
