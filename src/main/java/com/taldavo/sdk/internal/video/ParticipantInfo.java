/*
 * Holds a mutable display name, user id and active flag for one other video console participant.
 * Fields start as null or false until a setter runs, and each getter returns the last stored value
 * without checks.
 */
package com.taldavo.sdk.internal.video;

/**
 * Model object that keeps track of other
 * video console participant information
 */

public class ParticipantInfo {
    private String displayName;
    private String userId;
    private boolean active;

    public String getDisplayName() {
        return displayName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isActive() {
        return active;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
