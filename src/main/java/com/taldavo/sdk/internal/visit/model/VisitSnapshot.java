/*
 * Copies the assigned provider's full name and the extension's cost and priority from a visit, and
 * tracks whether the extension was confirmed and accepted.
 */
package com.taldavo.sdk.internal.visit.model;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

/**
 * Snapshot of a visit's provider name and extension details.
 */
public class VisitSnapshot {
    
    private String providerName;
    private int priority;
    private double extensionCost;
    /**
     * Both flags start false, including for the no-argument constructor, whose other fields stay
     * null or zero.
     */
    private boolean confirmed = false;
    private boolean extensionAccepted = false;
    
    public VisitSnapshot() {
    }
    
    /**
     * The visit must have an assigned provider and an extension; either being null fails here.
     */
    public VisitSnapshot(VisitImpl visit) {
        this.providerName = visit.getAssignedProvider().getFullName();
        this.extensionCost = visit.getVisitExtension().getExtensionCost();
        this.priority = visit.getVisitExtension().getPriority();
    }
    
    public void confirm() {
        confirmed = true;
    }
    
    
    public double getExtensionCost() {
        return extensionCost;
    }
    
    public int getPriority() {
        return priority;
    }
    
    public String getProviderName() {
        return providerName;
    }
    
    public boolean isConfirmed() {
        return confirmed;
    }
    
    public boolean isExtensionAccepted() {
        return extensionAccepted;
    }
    
    public void setExtensionAccepted(boolean extensionAccepted) {
        this.extensionAccepted = extensionAccepted;
    }
    
}
