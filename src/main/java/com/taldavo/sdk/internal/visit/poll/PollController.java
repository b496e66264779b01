/*
 * Lets VisitPoller track shared poll failures and report whether polling still runs.
 */
package com.taldavo.sdk.internal.visit.poll;

public interface PollController {
    boolean isConsumerEnded();

    void incrementFailureCount();

    int getPollFailureCount();

    void setPollRunning(boolean pollState);
}
