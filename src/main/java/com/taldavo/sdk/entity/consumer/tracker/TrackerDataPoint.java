package com.taldavo.sdk.entity.consumer.tracker;

import java.util.Date;

/**
 * A value recorded for a tracker component.
 */
public interface TrackerDataPoint extends AbsTrackerComponent {

    Date getMeasurementDate();

    /**
     * The value is in this component's unit of measurement.
     */
    double getValue();
}
