/*
 * Holds notification counters read from JSON by Gson: total and unread inbox items, dependent
 * access requests, appointments, and a flag for the next appointment. It has getters only, so
 * values change only when Gson fills them.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Notifications;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of Notifications.
 * 
 * @see Notifications
 */
public class NotificationsImpl extends AbsSDKEntity implements Notifications {
    
    public static final AbsParcelableEntity.EntityCreator<NotificationsImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(NotificationsImpl.class);

    /**
     * A primitive int defaults to 0, so a key missing from the JSON reads as a zero count rather
     * than as absent. The same holds for the other three counts.
     */
    @SerializedName("totalInboxCount")
    @Expose
    private int totalInboxCount;

    @SerializedName("unreadInboxCount")
    @Expose
    private int unreadInboxCount;

    @SerializedName("dependentAccessRequestCount")
    @Expose
    private int dependentAccessRequestCount;

    @SerializedName("appointmentCount")
    @Expose
    private int appointmentCount;

    /**
     * The JSON key keeps the is prefix that the field name drops; a missing key leaves the flag
     * false.
     */
    @SerializedName("isTimeForNextAppointment")
    @Expose
    private boolean timeForNextAppointment;

    @Override
    public int getTotalInboxCount() {
        return totalInboxCount;
    }

    @Override
    public int getUnreadInboxCount() {
        return unreadInboxCount;
    }

    @Override
    public int getDependentAccessRequestCount() {
        return dependentAccessRequestCount;
    }

    @Override
    public int getAppointmentCount() {
        return appointmentCount;
    }

    @Override
    public boolean isTimeForNextAppointment() {
        return timeForNextAppointment;
    }
}
