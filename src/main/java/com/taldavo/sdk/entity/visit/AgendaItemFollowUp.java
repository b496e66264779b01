package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A follow-up item of a visit's agenda.
 */
public interface AgendaItemFollowUp extends SDKEntity {

    String getDescription();

    String getDuration();

    String getFrequency();

    String getType();

    /**
     * True when the item repeats at its frequency.
     */
    boolean isRecurring();
}
