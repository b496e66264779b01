/*
 * A mutable holder for one health plan subscription; every field carries Gson's @Expose, so a Gson
 * instance limited to exposed fields includes all of them. Values come in through deserialization
 * or the setters and go out through the getters, with no checks or derived values in between.
 */
package com.taldavo.android.member.entities;

import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * A member's health plan subscription, with the primary subscriber's details when the member is
 * not the primary subscriber.
 * </p>
 */
public class Subscription extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Subscription> CREATOR = new AbsParcelableCreator<>(Subscription.class);

    @Expose
    private HealthPlan healthPlan;
    /**
     * There is no setter for this field, so outside code cannot change it through this class.
     */
    @Expose
    private Identity healthPlanId;
    @Expose
    private String subscriberId;
    @Expose
    private String suffix;
    /**
     * Boxed, so an absent value is null rather than false; a caller that unboxes it into a boolean
     * gets a NullPointerException when it is null.
     */
    @Expose
    private Boolean primarySubscriber;
    @Expose
    private String subscriberFirstName;
    @Expose
    private String subscriberLastName;
    @Expose
    private String subscriberDateOfBirth;
    /**
     * Boxed Integer that is null when unset; unboxing a null value throws NullPointerException.
     */
    @Expose
    private Integer subscriberRelationship;

    public HealthPlan getHealthPlan() {
        return healthPlan;
    }

    public Identity getHealthPlanId() {
        return healthPlanId;
    }

    public String getSubscriberDateOfBirth() {
        return subscriberDateOfBirth;
    }

    public String getSubscriberFirstName() {
        return subscriberFirstName;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberLastName() {
        return subscriberLastName;
    }

    public Integer getSubscriberRelationship() {
        return subscriberRelationship;
    }

    public String getSuffix() {
        return suffix;
    }

    public Boolean isPrimarySubscriber() {
        return primarySubscriber;
    }

    public void setHealthPlan(HealthPlan healthPlan) {
        this.healthPlan = healthPlan;
    }

    public void setPrimarySubscriber(Boolean primarySubscriber) {
        this.primarySubscriber = primarySubscriber;
    }

    public void setSubscriberDateOfBirth(String subscriberDateOfBirth) {
        this.subscriberDateOfBirth = subscriberDateOfBirth;
    }

    public void setSubscriberFirstName(String subscriberFirstName) {
        this.subscriberFirstName = subscriberFirstName;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setSubscriberLastName(String subscriberLastName) {
        this.subscriberLastName = subscriberLastName;
    }

    public void setSubscriberRelationship(Integer subscriberRelationship) {
        this.subscriberRelationship = subscriberRelationship;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
