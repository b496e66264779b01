package com.taldavo.sdk.entity.consumer.tracker;

import java.util.List;

/**
 * A kind of health tracker and its components.
 */
public interface TrackerTemplate extends AbsTracker, Comparable<TrackerTemplate> {

    /**
     * The components making up this kind of tracker.
     */
    List<TrackerComponentTemplate> getComponents();
}
