/*
 * Tracks one video session's connection state as a small integer state machine (INIT, JOINING,
 * JOINED, ACTIVE, FINISHED), together with counters that limit and record retries, logins and
 * refreshes. Callers move it forward with setJoining, setJoined and activate. They send it back to
 * INIT through retryLogin, refresh or beginAutomaticRefresh, and each of these also resets some
 * counters. The loginPending flag is raised on the refresh paths and cleared by activate or an
 * empty failure reason, and canRefresh combines it with ACTIVE. Limits are read from the console
 * configuration at construction and checked by areAnyAttemptsExceeded.
 */
package com.taldavo.sdk.internal.console.state;

import com.taldavo.sdk.internal.util.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoState {

    private static final String TAG = VideoStateMarker.class.getName();

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoStateMarker {
    }

    /**
     * Plain int codes rather than an enum; toString maps each code to its name and any other value
     * to an empty string.
     */
    private static final int INIT = 0;
    private static final int JOINING = 1;
    private static final int JOINED = 2;
    private static final int ACTIVE = 3;
    private static final int FINISHED = 4;

    /**
     * Starts at INIT and is changed only by the transition methods below; nothing checks that a
     * move is legal from the current state.
     */
    @VideoStateMarker
    private int state = INIT;

    /**
     * Set by setFailureReason, which also clears loginPending when given an empty reason; activate
     * resets it to empty.
     */
    private String failureReason = "";
    private boolean loginPending = false;
    private int videoLoginCount = 0;
    private int refreshVideoCount = 0;
    private int videoRetryCount = 0;
    /**
     * Armed by activate and consumed by countAutomaticRefresh, so automaticRefreshCount rises at
     * most once per activation.
     */
    private boolean automaticRefreshIncrement = false;
    private int automaticRefreshCount = 0;
    private int manualRefreshCount = 0;
    private boolean visitorHasConnected = false;
    private boolean endRequested = false;

    /**
     * Both limits are copied once from the config in the constructor, so later config changes are
     * not seen here.
     */
    private int maxVideoRetryAttempts;
    private int maxVideoLoginAttempts;

    public VideoState(ConsoleConfig consoleConfig) {
        this.maxVideoRetryAttempts = consoleConfig.getVidyoRetryAttempts();
        this.maxVideoLoginAttempts = consoleConfig.getVidyoLoginAttempts();
    }

    /**
     * Example: activate arms the flag, the first automatic refresh makes the count 1 and disarms
     * it, and a second automatic refresh before the next activate leaves the count at 1 but still
     * logs it.
     */
    private void countAutomaticRefresh() {
        if (automaticRefreshIncrement) {
            automaticRefreshCount++;
            automaticRefreshIncrement = false;
        }
        AppLogger.debug("VISIT", TAG, "Automatic refreshing Video - count=" + automaticRefreshCount);
    }

    private void incrementVideoLoginCount() {
        this.videoLoginCount++;
    }

    private void incrementManualRefreshCount() {
        manualRefreshCount++;
        AppLogger.debug("VISIT", TAG, "Manual refreshing Video - count=" + manualRefreshCount);
    }

    private void resetVideoLoginCount() {
        videoLoginCount = 0;
    }

    private void resetVideoRetryCount() {
        videoRetryCount = 0;
    }

    /**
     * Raises loginPending before returning to INIT, so canRefresh stays false until activate.
     * Unlike refresh, it also clears the login count and leaves refreshVideoCount and
     * visitorHasConnected untouched.
     */
    public void beginAutomaticRefresh() {
        setLoginPending(true);
        countAutomaticRefresh();
        resetVideoRetryCount();
        resetVideoLoginCount();
        setInit();
    }

    public void resetRefreshVideoCount() {
        refreshVideoCount = 0;
    }

    /**
     * Reaching ACTIVE clears the retry count but not the login count, which setJoined already
     * cleared. It also arms the once-per-activation automatic refresh count.
     */
    public void activate() {
        AppLogger.debug("VISIT", TAG, "-> ACTIVE");
        state = ACTIVE;
        automaticRefreshIncrement = true;
        resetVideoRetryCount();
        setLoginPending(false);
        setFailureReason("");
    }

    /**
     * The test is strictly greater than. With a retry limit of 3 the count may reach 3; after a
     * fourth incrementVideoRetryCount it is 4 and this returns true. Either counter alone is
     * enough.
     */
    public boolean areAnyAttemptsExceeded() {
        AppLogger.debug("VISIT", TAG, "areAnyAttemptsExceeded:");
        AppLogger.debug("VISIT", TAG, "videoRetryCount = " + videoRetryCount + ". videoRetryAttempts = " + maxVideoRetryAttempts);
        AppLogger.debug("VISIT", TAG, "videoLoginCount = " + videoLoginCount + ". videoLoginAttempts = " + maxVideoLoginAttempts);
        return videoRetryCount > maxVideoRetryAttempts || videoLoginCount > maxVideoLoginAttempts;
    }

    /**
     * False while a refresh is in flight, because loginPending stays set until activate or an
     * empty failure reason clears it.
     */
    public boolean canRefresh() {
        return !isLoginPending() && isActive();
    }

    /**
     * Moves to FINISHED from any state; when not ACTIVE it only logs an error and still finishes.
     */
    public void finish() {
        AppLogger.debug("VISIT", TAG, "-> FINISHED");
        if (!isActive()) {
            AppLogger.error("VISIT", TAG, "got conference ended before joined room");
        }
        state = FINISHED;
    }

    /**
     * Same transition as finish, with a different error message and no debug log.
     */
    public void onForcedLogout() {
        if (!isActive()) {
            AppLogger.error("VISIT", TAG, "got vidyo forced logout before joined room");
        }
        state = FINISHED;
    }

    public boolean isAutomaticRefreshIncrement() {
        return this.automaticRefreshIncrement;
    }

    public int getAutomaticRefreshCount() {
        return this.automaticRefreshCount;
    }

    public int getVideoLoginCount() {
        return this.videoLoginCount;
    }

    public int getManualRefreshCount() {
        return manualRefreshCount;
    }

    public int getRefreshVideoCount() {
        return refreshVideoCount;
    }

    public int getVideoRetryCount() {
        return videoRetryCount;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void incrementRefreshVideoCount() {
        refreshVideoCount++;
    }

    public void incrementVideoRetryCount() {
        videoRetryCount++;
    }

    public void setInit() {
        AppLogger.debug("VISIT", TAG, "-> INIT");
        state = INIT;
    }

    public boolean isActive() {
        return ACTIVE == state;
    }

    public boolean isEndRequested() {
        return endRequested;
    }

    public boolean isFinished() {
        return FINISHED == state;
    }

    public boolean isInit() {
        return state == INIT;
    }

    public boolean isJoined() {
        return JOINED == state;
    }

    /**
     * The snapshots use this as the state name; the default branch only runs if state holds a
     * value outside the five codes.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public String toString() {
        switch (state) {
            case INIT:
                return "INIT";
            case JOINING:
                return "JOINING";
            case JOINED:
                return "JOINED";
            case ACTIVE:
                return "ACTIVE";
            case FINISHED:
                return "FINISHED";
            default:
                AppLogger.warn("VISIT", TAG, "VideoState.toString() unknown status");
                return "";
        }
    }

    public boolean isJoining() {
        return JOINING == state;
    }

    public boolean isVisitorHasConnected() {
        return this.visitorHasConnected;
    }

    public boolean isLoginPending() {
        return this.loginPending;
    }

    /**
     * Returns to INIT with one more login attempt counted against maxVideoLoginAttempts; setJoined
     * clears that count again.
     */
    public void retryLogin() {
        setInit();
        incrementVideoLoginCount();
    }

    public void setJoined() {
        AppLogger.debug("VISIT", TAG, "-> JOINED");
        state = JOINED;
        resetVideoLoginCount();
    }

    public void setJoining() {
        AppLogger.debug("VISIT", TAG, "-> JOINING");
        state = JOINING;
    }

    private void setVisitorHasConnected(boolean connected) {
        this.visitorHasConnected = connected;
    }

    private void setLoginPending(boolean pending) {
        this.loginPending = pending;
    }

    public void setEndRequested(boolean requested) {
        endRequested = requested;
    }

    /**
     * A non-empty reason leaves loginPending as it was.
     */
    public void setFailureReason(String reason) {
        this.failureReason = reason;
        if ("".equals(reason)) {
            setLoginPending(false);
        }
    }

    /**
     * Resets the retry and refresh-video counters, raises loginPending and ends in INIT. With
     * manual=true every call adds a manual refresh; with manual=false the count goes through the
     * once-per-activation automatic counter. The same flag is stored in visitorHasConnected.
     */
    public void refresh(boolean manual) {
        setVisitorHasConnected(manual);
        setLoginPending(true);
        resetVideoRetryCount();
        resetRefreshVideoCount();
        if (manual) {
            incrementManualRefreshCount();
        } else {
            countAutomaticRefresh();
        }
        setInit();
    }

}
