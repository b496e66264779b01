package com.taldavo.sdk.internal.presentation.listener;

/**
 * Told when a request of a running visit fails.
 */
public interface VisitFailureListener {

    /**
     * The visit could not go on.
     */
    void dispose();

    /**
     * Polling the visit failed.
     */
    void onPollError();

    /**
     * Sends the video metrics of the visit.
     */
    void updateVideoMetrics();
}
