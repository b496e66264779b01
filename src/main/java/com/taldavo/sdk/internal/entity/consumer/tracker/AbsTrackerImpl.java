/*
 * Shared base for the tracker types. It holds an optional JSON id, a title and a uuid filled by
 * Gson, on top of the id handling from AbsIdEntity, and getId chooses between the two ids.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.AbsTracker;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base implementation of {@link com.taldavo.sdk.entity.consumer.tracker.AbsTracker}, {@link com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate}, and
 * {@link com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate}.
 */
public abstract class AbsTrackerImpl extends AbsIdEntity implements AbsTracker {
    
    @SerializedName("idJson")
    @Expose
    private Id idJson;
    
    @SerializedName("title")
    @Expose
    private String title;
    
    @SerializedName("uuid")
    @Expose
    private String uuid;
    
    @Override
    public Id getId() {
        // Prefers the idJson value from the JSON. When that key was absent or null, it falls back
        // to the id kept by the parent class.
        return idJson == null ? super.getId() : idJson;
    }
    
    @Override
    public String getName() {
        // getName and getTitle both return title, so anything that sorts by name sorts by title.
        return title;
    }
    
    @Override
    public String getTitle() {
        return title;
    }
    
    @Override
    public String getUUID() {
        return uuid;
    }
    
}
