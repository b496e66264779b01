package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Base of the health tracker entities.
 */
public interface AbsTracker extends SDKEntity {

    String getName();

    String getTitle();

    /**
     * Identifies the tracker; names and titles are for display.
     */
    String getUUID();
}
