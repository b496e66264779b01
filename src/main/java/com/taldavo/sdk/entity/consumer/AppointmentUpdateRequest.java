/*
 * Wraps the single appointment to change, read and replaced through one getter and setter pair.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.Appointment;

/**
 * A change to an appointment.
 */
public interface AppointmentUpdateRequest extends SDKEntity {

    Appointment getAppointment();

    void setAppointment(Appointment appointment);
}
