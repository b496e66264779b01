/*
 * Tracks one video conference's lifecycle as an integer state (INIT, JOINING, JOINED, ACTIVE,
 * LEAVING, FINISHED), along with join and leave attempt counters and a pending-retry flag. The
 * counter limits are read from ConsoleConfig once, at construction. Callers drive every transition
 * through the setters, and none of them is checked, so any state can follow any other. Counters
 * grow only through the increment methods: entering ACTIVE or calling clearRetry zeroes the join
 * count, and entering LEAVING or FINISHED zeroes the leave count.
 */
package com.taldavo.sdk.internal.console.state;

import androidx.annotation.IntDef;

import com.taldavo.sdk.internal.util.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This contains the conference state-based booleans used to keep track of several retry situations.
 */
public class ConferenceState {

    private static final String TAG = BaseConsoleState.class.getName();

    private static final int INIT = 0;

    private static final int JOINING = 1;

    private static final int JOINED = 2;

    private static final int ACTIVE = 3;

    private static final int LEAVING = 4;

    private static final int FINISHED = 5;

    /**
     * Starts at 0, which is INIT.
     */
    private int state = 0;

    private int joinCount = 0;

    private int leaveCount = 0;

    private int joinAttemptsLimit;

    private int leaveAttemptsLimit;

    private boolean retryPending = false;

    /**
     * Limits are copied once, so later changes to the config do not reach this object.
     */
    public ConferenceState(ConsoleConfig config) {
        this.joinAttemptsLimit = config.getVidyoJoinConferenceAttempts();
        this.leaveAttemptsLimit = config.getVidyoLeaveConferenceAttempts();
    }

    public void requestRetry() {
        this.retryPending = true;
    }

    private void resetJoinCount() {
        joinCount = 0;
    }

    private void resetLeaveCount() {
        leaveCount = 0;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void incrementJoinCount() {
        joinCount++;
    }

    public void incrementLeaveCount() {
        leaveCount++;
    }

    public boolean isActive() {
        return ACTIVE == state;
    }

    public boolean isJoined() {
        return JOINED == state;
    }

    public boolean isJoining() {
        return JOINING == state;
    }

    public boolean isLeaving() {
        return LEAVING == state;
    }

    /**
     * Strict comparison: with a limit of 3 this stays false through joinCount 3 and turns true
     * only after the fourth increment.
     */
    public boolean areJoinConferenceAttemptsExceeded() {
        AppLogger.debug("VISIT", TAG, "joinConferenceCount = " + joinCount +
                ". configJoinConferenceAttempts = " + joinAttemptsLimit);

        return joinCount > joinAttemptsLimit;
    }

    /**
     * Same strict rule as for joins: with a limit of 2 this becomes true once leaveCount reaches
     * 3.
     */
    public boolean areLeaveConferenceAttemptsExceeded() {
        AppLogger.error("VISIT", TAG, "areLeaveConferenceAttemptsExceeded");
        AppLogger.debug("VISIT", TAG, "vidyoLeaveConferenceCount = " + leaveCount +
                ". vidyoRetryAttempts = " + leaveAttemptsLimit);

        return leaveCount > leaveAttemptsLimit;
    }

    public boolean isRetryPending() {
        return retryPending;
    }

    /**
     * Clears the retry flag and also zeroes joinCount, giving the retry a fresh set of join
     * attempts.
     */
    public void clearRetry() {
        retryPending = false;
        resetJoinCount();
    }

    public void setActive() {
        AppLogger.debug("VISIT", TAG, "-> ACTIVE");
        state = ACTIVE;
        resetJoinCount();
    }

    public void setFinished() {
        AppLogger.debug("VISIT", TAG, "-> FINISHED");
        state = FINISHED;
        resetLeaveCount();
    }

    public void setInit() {
        AppLogger.debug("VISIT", TAG, "-> INIT");
        state = INIT;
    }

    public void setJoined() {
        AppLogger.debug("VISIT", TAG, "-> JOINED");
        state = JOINED;
    }

    public void setJoining() {
        AppLogger.debug("VISIT", TAG, "-> JOINING");
        state = JOINING;
    }

    /**
     * Entering LEAVING zeroes leaveCount, so each leave sequence is counted from scratch.
     */
    public void setLeaving() {
        AppLogger.debug("VISIT", TAG, "-> LEAVING");
        state = LEAVING;
        resetLeaveCount();
    }

    @Override
    public String toString() {
        switch (state) {
            case INIT: {
                return "INIT";
            }
            case JOINING: {
                return "JOINING";
            }
            case JOINED: {
                return "JOINED";
            }
            case ACTIVE: {
                return "ACTIVE";
            }
            case LEAVING: {
                return "LEAVING";
            }
            case FINISHED: {
                return "FINISHED";
            }
            // Any state value outside the six constants logs a warning and yields an empty string.
            default: {
                AppLogger.warn("VISIT", TAG, "ConferenceState.toString() unknown status");
                return "";
            }
        }
    }

    /**
     * Source-retention IntDef listing the six state values for lint checks; it has no effect at
     * run time.
     */
    @IntDef({INIT, JOINING, JOINED, ACTIVE, LEAVING, FINISHED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConferenceStateDef {

    }
}
