package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Tracker values to record at one time.
 */
public interface TrackersRequest extends SDKEntity {
}
