/*
 * Holds a tracker template and its component templates, both read from JSON by Gson, and orders
 * templates by name so they can be sorted.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link TrackerTemplate}.
 */
public class TrackerTemplateImpl extends AbsTrackerImpl implements TrackerTemplate {
    
    public static final AbsParcelableEntity.EntityCreator<TrackerTemplateImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(TrackerTemplateImpl.class);
    /**
     * Package-private rather than private, so other classes in this package can reach the list
     * directly.
     */
    @SerializedName("components")
    @Expose
    List<TrackerComponentTemplateImpl> components;
    
    @Override
    public int compareTo(final TrackerTemplate another) {
        // Uses String.compareTo on names, which orders by character code: "Weight" sorts before
        // "blood" because uppercase letters have lower codes. A null name on either side throws
        // NullPointerException.
        return getName().compareTo(another.getName());
    }
    
    /**
     * Returns the same list without copying, through an unchecked cast.
     */
    @Override
    public List<TrackerComponentTemplate> getComponents() {
        //noinspection unchecked
        return (List<TrackerComponentTemplate>) (List<?>) components;
    }
    
}
