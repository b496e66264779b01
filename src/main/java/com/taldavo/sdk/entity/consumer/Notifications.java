package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The counts of what awaits the consumer: messages, access requests and appointments.
 */
public interface Notifications extends SDKEntity {

    /**
     * The total includes read messages; the unread count is a subset of it.
     */
    int getTotalInboxCount();

    int getUnreadInboxCount();

    int getDependentAccessRequestCount();

    int getAppointmentCount();

    boolean isTimeForNextAppointment();
}
