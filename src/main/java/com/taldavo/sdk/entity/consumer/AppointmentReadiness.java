package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Whether the consumer passed the technical check before an appointment.
 */
public interface AppointmentReadiness extends SDKEntity {

    /**
     * Records the result of the technical check done before an appointment.
     */
    boolean isTechCheckPassed();

    void setTechCheckPassed(boolean techCheckPassed);
}
