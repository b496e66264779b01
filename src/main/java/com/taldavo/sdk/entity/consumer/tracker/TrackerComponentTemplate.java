package com.taldavo.sdk.entity.consumer.tracker;

/**
 * A component of a {@link TrackerTemplate}, with the range of its values.
 */
public interface TrackerComponentTemplate extends AbsTrackerComponent {

    /**
     * The bounds of the values this component may record.
     */
    double getMaximum();

    double getMinimum();
}
