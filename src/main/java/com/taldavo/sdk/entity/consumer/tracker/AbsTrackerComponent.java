package com.taldavo.sdk.entity.consumer.tracker;

/**
 * Base of the components of a health tracker, with their unit of measurement.
 */
public interface AbsTrackerComponent extends AbsTracker {

    /**
     * Full and short forms of the same unit of measurement.
     */
    String getUnitOfMeasurementFullDescription();

    String getUnitOfMeasurementShortDescription();
}
