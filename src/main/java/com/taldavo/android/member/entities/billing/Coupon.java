/*
 * Read-only result of applying a coupon: six fields with getters only, filled from outside by
 * reflection-based deserialization.
 */
package com.taldavo.android.member.entities.billing;

/**
 * The cost of a visit after a coupon code was applied.
 */
public class Coupon {

    private String couponCode;
    /**
     * Primitive doubles default to 0.0 when absent, which reads the same as a real zero cost;
     * newZeroCostEngagement is kept as its own flag beside it.
     */
    private double newCost;
    private double newExtensionCopay;
    private boolean newZeroCostEngagement;
    private boolean residencyOverride;
    private boolean transferCostChanged;

    public String getCouponCode() {
        return couponCode;
    }

    public double getNewCost() {
        return newCost;
    }

    public double getNewExtensionCopay() {
        return newExtensionCopay;
    }

    public boolean isNewZeroCostEngagement() {
        return newZeroCostEngagement;
    }

    public boolean isResidencyOverride() {
        return residencyOverride;
    }

    public boolean isTransferCostChanged() {
        return transferCostChanged;
    }
}
