/*
 * Keeps an invite limit fixed at construction and a set of invitee strings.
 */
package com.taldavo.sdk.internal.visit.options;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class InviteTracker {

    private Set<String> invitees;
    private int maxCount;

    public InviteTracker(int maxCount){
        this.invitees = new HashSet<>();
        this.maxCount = maxCount;
    }

    /**
     * Returns the live set, so changes made through it alter the tracker.
     */
    public Set<String> getInvitees() {
        return invitees;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setInvitees(@NonNull Collection<String> invitees) {
        // Copies into a new HashSet, dropping duplicates; sets obtained earlier from getInvitees
        // no longer reflect the tracker.
        this.invitees = new HashSet<>(invitees);
    }
}
