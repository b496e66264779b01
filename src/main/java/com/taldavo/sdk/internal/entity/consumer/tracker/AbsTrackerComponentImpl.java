/*
 * Adds a full and a short unit-of-measure description, read by Gson from JSON, to the shared
 * tracker base so that each tracker component subclass inherits them.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.AbsTrackerComponent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link com.taldavo.sdk.entity.consumer.tracker.AbsTrackerComponent}.
 */
public abstract class AbsTrackerComponentImpl extends AbsTrackerImpl implements AbsTrackerComponent {
    
    @SerializedName("unitOfMeasureFullDescription")
    @Expose
    private String unitOfMeasureFullDescription;
    
    @SerializedName("unitOfMeasureShortDescription")
    @Expose
    private String unitOfMeasureShortDescription;
    
    /**
     * The getter names say Measurement while the field and JSON key say Measure; both getters
     * return what Gson stored.
     */
    @Override
    public String getUnitOfMeasurementFullDescription() {
        return unitOfMeasureFullDescription;
    }
    
    @Override
    public String getUnitOfMeasurementShortDescription() {
        return unitOfMeasureShortDescription;
    }
    
}
