package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A value to record for a tracker component.
 */
public interface TrackerDataPointEntry extends SDKEntity {
}
