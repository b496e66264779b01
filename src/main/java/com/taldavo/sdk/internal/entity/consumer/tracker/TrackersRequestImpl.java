/*
 * Builds a request that submits tracker entries for one measurement time. It carries the
 * measurement date-time and the canonical time zone as strings, plus the entry list. All three are
 * set only by the constructor and written under their annotated JSON keys.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackersRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link TrackersRequest}.
 */
public class TrackersRequestImpl extends AbsParcelableEntity implements TrackersRequest {
    
    public static final AbsParcelableEntity.EntityCreator<TrackersRequestImpl> CREATOR = new EntityCreator<>(TrackersRequestImpl.class);
    
    @SerializedName("canonicalTimeZone")
    @Expose
    private String canonicalTimeZone;
    
    @SerializedName("entries")
    @Expose
    private List<TrackerEntryImpl> entries;
    
    @SerializedName("measurementDateTime")
    @Expose
    private String measurementDateTime;
    
    /**
     * Both time strings are stored as given, with no parsing or checking, so the caller must
     * format them correctly.
     */
    public TrackersRequestImpl(final String measurementDateTime, final String canonicalTimeZone, final List<TrackerEntry> entries) {
        this.measurementDateTime = measurementDateTime;
        this.canonicalTimeZone = canonicalTimeZone;
        // The unchecked cast keeps the caller's list without copying. Its elements are expected to
        // be TrackerEntryImpl, matching the field's type.
        this.entries = (List<TrackerEntryImpl>) (List<?>) entries;
    }
}
