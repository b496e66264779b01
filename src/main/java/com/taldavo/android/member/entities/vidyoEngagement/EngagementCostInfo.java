/*
 * Holds the cost details of one visit: the total and extension cost, the provider income and fee
 * amounts, the coupon, health plan and member shares, the eligibility results, the
 * deferred-billing and suppressed-charge texts, and the saved payment data. Each getter and setter
 * reads or writes one field, so no amount is worked out from another; setting couponDiscount, for
 * example, leaves engagementCost and memberContribution as they were. Two Boolean flags each have
 * a pair of getters: one returns the raw value, and the other turns null into false.
 */
package com.taldavo.android.member.entities.vidyoEngagement;

import com.taldavo.android.member.entities.billing.PaymentMethod;
import com.taldavo.android.member.entities.creditcard.CreditCard;

import java.util.ArrayList;

/**
 * The cost of a visit and how it is paid: the member's share, coupon, health plan and billing details.
 */
public class EngagementCostInfo {

    /**
     * A status kept as free text; no values are checked here.
     */
    private String costCalculationStatus;
    /**
     * Independent of engagementCost: setting the cost to 0 does not set this flag, and setting the
     * flag does not change the cost.
     */
    private boolean zeroCostEngagement;
    /**
     * Amounts are plain doubles, with no currency or scale stored beside them.
     */
    private double engagementCost;
    private double engagementExtensionCost;
    private boolean transferCostChanged;
    private boolean transferCostWaived;
    /**
     * eligRequestStatus and eligRequestError are separate Strings, and setting one leaves the
     * other untouched.
     */
    private String eligRequestStatus;
    private String eligRequestError;
    private boolean practiceNotAvailable;
    /**
     * A flag apart from the two deferred-billing texts, which keep their values whatever the flag
     * holds.
     */
    private boolean enabledDeferredBilling;
    private String deferredBillingText;
    private String deferredBillingWrapUpText;
    private String paymentMessage;
    /**
     * providerIncome, merchantFee, partnerFee, couponDiscount, healthPlanContribution and
     * memberContribution are separate amounts, and nothing here checks that any of them add up to
     * engagementCost.
     */
    private double providerIncome;
    private double merchantFee;
    private double partnerFee;
    private double couponDiscount;
    private double healthPlanContribution;
    private double memberContribution;
    /**
     * Boxed, so it can be null as well as true or false; the two getters for each of these flags
     * answer differently for null.
     */
    private Boolean allowCouponCode;
    private Boolean residencyCheckRequired;
    private String couponCode;
    /**
     * Stored and returned as the same reference, so adding to the list returned by getCreditCards
     * changes this object.
     */
    private ArrayList<CreditCard> creditCards;
    private PaymentMethod paymentMethod;
    /**
     * The flag and the five suppressCharge messages are set independently, and turning the flag
     * off does not clear the messages.
     */
    private boolean chargeSuppressed;
    private String suppressChargeHeaderMessage;
    private String suppressChargeBodyMessage;
    private String suppressChargePaymentMessage;
    private String suppressChargeWrapupMessage;
    private String suppressChargeMaximumCostMessage;

    /**
     * Returns the raw value, which is null when it was never set; unboxing it straight into a
     * boolean throws NullPointerException.
     */
    public Boolean getAllowCouponCode() {
        return allowCouponCode;
    }

    /**
     * Reads null as false: null gives false, TRUE gives true and FALSE gives false. The null check
     * must come first, since unboxing a null Boolean throws.
     */
    public boolean isAllowCouponCode() {
        return allowCouponCode != null && allowCouponCode;
    }

    public boolean getChargeSuppressed() {
        return chargeSuppressed;
    }

    public String getCostCalculationStatus() {
        return costCalculationStatus;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public ArrayList<CreditCard> getCreditCards() {
        return creditCards;
    }

    public String getDeferredBillingText() {
        return deferredBillingText;
    }

    public String getDeferredBillingWrapUpText() {
        return deferredBillingWrapUpText;
    }

    public String getEligRequestError() {
        return eligRequestError;
    }

    public String getEligRequestStatus() {
        return eligRequestStatus;
    }

    public boolean getEnabledDeferredBilling() {
        return enabledDeferredBilling;
    }

    public double getEngagementCost() {
        return engagementCost;
    }

    public double getEngagementExtensionCost() {
        return engagementExtensionCost;
    }

    public double getHealthPlanContribution() {
        return healthPlanContribution;
    }

    public double getMemberContribution() {
        return memberContribution;
    }

    public double getMerchantFee() {
        return merchantFee;
    }

    public double getPartnerFee() {
        return partnerFee;
    }

    public String getPaymentMessage() {
        return paymentMessage;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isPracticeNotAvailable() {
        return practiceNotAvailable;
    }

    public double getProviderIncome() {
        return providerIncome;
    }

    /**
     * Raw value, possibly null; isResidencyCheckRequired gives a plain boolean instead.
     */
    public Boolean getResidencyCheckRequired() {
        return residencyCheckRequired;
    }

    /**
     * Uses the same null-as-false rule as isAllowCouponCode, so only a stored TRUE returns true.
     */
    public boolean isResidencyCheckRequired() {
        return residencyCheckRequired != null && residencyCheckRequired;
    }

    public String getSuppressChargeBodyMessage() {
        return suppressChargeBodyMessage;
    }

    public String getSuppressChargeHeaderMessage() {
        return suppressChargeHeaderMessage;
    }

    public String getSuppressChargeMaximumCostMessage() {
        return suppressChargeMaximumCostMessage;
    }

    public String getSuppressChargePaymentMessage() {
        return suppressChargePaymentMessage;
    }

    public String getSuppressChargeWrapupMessage() {
        return suppressChargeWrapupMessage;
    }

    public boolean isTransferCostChanged() {
        return transferCostChanged;
    }

    public boolean isTransferCostWaived() {
        return transferCostWaived;
    }

    public boolean isZeroCostEngagement() {
        return zeroCostEngagement;
    }

    /**
     * Accepts null as well, after which getAllowCouponCode returns null and isAllowCouponCode
     * returns false.
     */
    public void setAllowCouponCode(Boolean allowCouponCode) {
        this.allowCouponCode = allowCouponCode;
    }

    public void setChargeSuppressed(boolean chargeSuppressed) {
        this.chargeSuppressed = chargeSuppressed;
    }

    public void setCostCalculationStatus(String costCalculationStatus) {
        this.costCalculationStatus = costCalculationStatus;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    /**
     * Stores the list passed in rather than a copy, so later changes the caller makes to that list
     * show here.
     */
    public void setCreditCards(ArrayList<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public void setDeferredBillingText(String deferredBillingText) {
        this.deferredBillingText = deferredBillingText;
    }

    public void setDeferredBillingWrapUpText(String deferredBillingWrapUpText) {
        this.deferredBillingWrapUpText = deferredBillingWrapUpText;
    }

    public void setEligRequestError(String eligRequestError) {
        this.eligRequestError = eligRequestError;
    }

    public void setEligRequestStatus(String eligRequestStatus) {
        this.eligRequestStatus = eligRequestStatus;
    }

    public void setEnabledDeferredBilling(boolean enabledDeferredBilling) {
        this.enabledDeferredBilling = enabledDeferredBilling;
    }

    /**
     * Changes only this amount; the zero-cost flag and the contribution fields are not recomputed.
     */
    public void setEngagementCost(double engagementCost) {
        this.engagementCost = engagementCost;
    }

    public void setEngagementExtensionCost(double engagementExtensionCost) {
        this.engagementExtensionCost = engagementExtensionCost;
    }

    public void setHealthPlanContribution(double healthPlanContribution) {
        this.healthPlanContribution = healthPlanContribution;
    }

    public void setMemberContribution(double memberContribution) {
        this.memberContribution = memberContribution;
    }

    public void setMerchantFee(double merchantFee) {
        this.merchantFee = merchantFee;
    }

    public void setPartnerFee(double partnerFee) {
        this.partnerFee = partnerFee;
    }

    public void setPaymentMessage(String paymentMessage) {
        this.paymentMessage = paymentMessage;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPracticeNotAvailable(boolean practiceNotAvailable) {
        this.practiceNotAvailable = practiceNotAvailable;
    }

    public void setProviderIncome(double providerIncome) {
        this.providerIncome = providerIncome;
    }

    /**
     * Passing null here makes isResidencyCheckRequired return false.
     */
    public void setResidencyCheckRequired(Boolean residencyCheckRequired) {
        this.residencyCheckRequired = residencyCheckRequired;
    }

    public void setSuppressChargeBodyMessage(String suppressChargeBodyMessage) {
        this.suppressChargeBodyMessage = suppressChargeBodyMessage;
    }

    public void setSuppressChargeHeaderMessage(String suppressChargeHeaderMessage) {
        this.suppressChargeHeaderMessage = suppressChargeHeaderMessage;
    }

    public void setSuppressChargeMaximumCostMessage(String suppressChargeMaximumCostMessage) {
        this.suppressChargeMaximumCostMessage = suppressChargeMaximumCostMessage;
    }

    public void setSuppressChargePaymentMessage(String suppressChargePaymentMessage) {
        this.suppressChargePaymentMessage = suppressChargePaymentMessage;
    }

    public void setSuppressChargeWrapupMessage(String suppressChargeWrapupMessage) {
        this.suppressChargeWrapupMessage = suppressChargeWrapupMessage;
    }

    public void setTransferCostChanged(boolean transferCostChanged) {
        this.transferCostChanged = transferCostChanged;
    }

    public void setTransferCostWaived(boolean transferCostWaived) {
        this.transferCostWaived = transferCostWaived;
    }

    /**
     * Sets the flag alone, with no check against engagementCost.
     */
    public void setZeroCostEngagement(boolean zeroCostEngagement) {
        this.zeroCostEngagement = zeroCostEngagement;
    }
}
