package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A time before an appointment at which the consumer may be reminded of it.
 */
public interface ReminderOption extends SDKEntity {

    String getLabel();

    /**
     * The number of minutes before the appointment when the reminder fires.
     */
    int getMinutes();

    String getValue();
}
