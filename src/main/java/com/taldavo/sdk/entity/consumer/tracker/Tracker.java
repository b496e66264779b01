package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.Date;
import java.util.List;

/**
 * The values recorded by a health tracker on a date.
 */
public interface Tracker extends SDKEntity {

    List<TrackerDataPoint> getData();

    Date getDate();

    String getSource();
}
