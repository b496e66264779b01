package com.taldavo.sdk.internal.a.i;

public interface PollController {
    boolean isConsumerEnded();

    void incrementFailureCount();

    int getPollFailureCount();

    void setPollRunning(boolean pollState);
}
