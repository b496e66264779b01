package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The values to record for a tracker.
 */
public interface TrackerEntry extends SDKEntity {
}
