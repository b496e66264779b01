/*
 * Describes one component of a tracker template with its minimum and maximum as doubles. It also
 * inherits unit descriptions, title, uuid and id from the tracker bases, and Gson fills all of
 * them from JSON.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link TrackerComponentTemplate}.
 */
public class TrackerComponentTemplateImpl extends AbsTrackerComponentImpl implements TrackerComponentTemplate {
    
    public static final AbsParcelableEntity.EntityCreator<TrackerComponentTemplateImpl> CREATOR = new EntityCreator<>(TrackerComponentTemplateImpl.class);
    
    /**
     * Missing keys leave both bounds at 0.0, and nothing here checks that minimum is below
     * maximum.
     */
    @SerializedName("maximum")
    @Expose
    private double maximum;
    
    @SerializedName("minimum")
    @Expose
    private double minimum;
    
    @Override
    public double getMaximum() {
        return maximum;
    }
    
    @Override
    public double getMinimum() {
        return minimum;
    }
}
