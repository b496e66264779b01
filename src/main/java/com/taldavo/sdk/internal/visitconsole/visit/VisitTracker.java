package com.taldavo.sdk.internal.visitconsole.visit;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

/**
 * Tracks a visit while its console runs: the latest visit from the poll, the last chat ordinal seen,
 * whether the consumer asked to end it and how many polls failed since.
 */
public class VisitTracker extends AbsParcelableEntity {
    public static final AbsParcelableEntity.EntityCreator<VisitTracker> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitTracker.class);

    private VisitImpl visit;
    private long lastOrdinal;
    private boolean active;
    private boolean consumerEnded;
    private boolean ending;
    private boolean lastPollSucceeded = true;
    private int pollFailureCount;

    public VisitTracker() {
    }

    public VisitTracker(@NonNull final VisitImpl visit) {
        this.visit = visit;
    }

    /**
     * Starts tracking a new console session.
     */
    public void begin() {
        // Only the session flags and the failure count are reset. visit and lastOrdinal carry over
        // into the new session.
        active = true;
        consumerEnded = false;
        ending = false;
        lastPollSucceeded = true;
        pollFailureCount = 0;
    }

    /**
     * Notes that the consumer asked to end the visit; polling goes on until the server reports the end.
     */
    public void markConsumerEnded() {
        consumerEnded = true;
    }

    /**
     * Notes that the visit is wrapping up.
     */
    public void markEnding() {
        // Clearing active makes canConnect false from here on, until begin runs again.
        active = false;
        ending = true;
    }

    public boolean isConsumerEnded() {
        return consumerEnded;
    }

    public boolean isEnding() {
        return ending;
    }

    public boolean canConnect() {
        // False once the consumer asked to end, even while polling goes on.
        return active && !consumerEnded;
    }

    public int getPollFailureCount() {
        return pollFailureCount;
    }

    /**
     * Counts a failed poll, up to the given limit.
     *
     * @param max the most failures counted
     */
    public void incrementPollFailures(final int max) {
        // Caps the count: with max 3, it stops at 3. With max 0 or less, it never grows. Only
        // begin resets it.
        if (pollFailureCount < max) {
            pollFailureCount++;
        }
    }

    public void setLastPollSucceeded(final boolean lastPollSucceeded) {
        this.lastPollSucceeded = lastPollSucceeded;
    }

    public void setVisit(final VisitImpl visit) {
        this.visit = visit;
    }

    public String getProviderName() {
        // Null when there is no visit or no assigned provider.
        return visit != null && visit.getAssignedProvider() != null ? visit.getAssignedProvider().getFullName() : null;
    }

    public long getLastOrdinal() {
        return lastOrdinal;
    }

    public void setLastOrdinal(final long lastOrdinal) {
        this.lastOrdinal = lastOrdinal;
    }
}
