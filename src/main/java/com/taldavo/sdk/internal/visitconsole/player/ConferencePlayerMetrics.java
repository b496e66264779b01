/*
 * Holds the connection state and counters of one conference as plain mutable fields. Two flags
 * latch: setting userConnected or requiredParticipantsConnected to true also sets its ever flag,
 * which no method clears. The ever flags therefore still record a past connection after the
 * current one drops. The two refresh counts only grow, by one per increment call.
 */
package com.taldavo.sdk.internal.visitconsole.player;

/**
 * Connection metrics of a conference, reported to the server as video metrics.
 */
public class ConferencePlayerMetrics {

    private boolean userConnected;
    /**
     * Changed only by setUserConnected; e.g. setting true and then false leaves userConnected
     * false and userEverConnected true.
     */
    private boolean userEverConnected;
    private boolean conferenceActive;
    private boolean requiredParticipantsConnected;
    private boolean requiredParticipantsEverConnected;
    private String failureReason;
    private int manualRefreshCount;
    private int autoRefreshCount;
    private String videoPlatform;

    public boolean isUserConnected() {
        return userConnected;
    }

    public void setUserConnected(boolean userConnected) {
        this.userConnected = userConnected;
        // Setting false leaves userEverConnected as it was.
        if (userConnected) {
            userEverConnected = true;
        }
    }

    public boolean hasUserEverConnected() {
        return userEverConnected;
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    public void setConferenceActive(boolean conferenceActive) {
        this.conferenceActive = conferenceActive;
    }

    public boolean hasRequiredParticipantsConnected() {
        return requiredParticipantsConnected;
    }

    public void setRequiredParticipantsConnected(boolean requiredParticipantsConnected) {
        this.requiredParticipantsConnected = requiredParticipantsConnected;
        // The same latch as setUserConnected: passing false clears the current flag but never the
        // ever flag.
        if (requiredParticipantsConnected) {
            requiredParticipantsEverConnected = true;
        }
    }

    public boolean hasRequiredParticipantsEverConnected() {
        return requiredParticipantsEverConnected;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public int getManualRefreshCount() {
        return manualRefreshCount;
    }

    public void incrementManualRefreshCount() {
        manualRefreshCount++;
    }

    public int getAutoRefreshCount() {
        return autoRefreshCount;
    }

    /**
     * Counted separately from manualRefreshCount; both start at 0 and have no setter or reset.
     */
    public void incrementAutoRefreshCount() {
        autoRefreshCount++;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    @Override
    public String toString() {
        // failureReason and videoPlatform are quoted, so a null value shows as 'null' inside the
        // quotes.
        return "ConferencePlayerMetrics{" + "userConnected=" + userConnected + ", userEverConnected=" + userEverConnected
                + ", conferenceActive=" + conferenceActive + ", requiredParticipantsConnected=" + requiredParticipantsConnected
                + ", failureReason='" + failureReason + '\'' + ", manualRefreshCount=" + manualRefreshCount
                + ", autoRefreshCount=" + autoRefreshCount + ", videoPlatform='" + videoPlatform + '\'' + '}';
    }
}
