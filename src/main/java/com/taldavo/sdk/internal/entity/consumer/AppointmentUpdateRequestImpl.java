/*
 * Wraps the appointment to be updated, which the caller sets through setAppointment. The
 * appointment field carries no @Expose or serialized name.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;

/**
 * Implementation of {@link AppointmentUpdateRequest}, sent to the appointment's own url.
 */
public class AppointmentUpdateRequestImpl extends AbsParcelableEntity implements AppointmentUpdateRequest {

    public static final AbsParcelableEntity.EntityCreator<AppointmentUpdateRequestImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(AppointmentUpdateRequestImpl.class);

    private AppointmentImpl appointment;

    @Override
    public Appointment getAppointment() {
        return appointment;
    }

    @Override
    public void setAppointment(Appointment appointment) {
        // Only AppointmentImpl instances pass this cast; any other Appointment throws
        // ClassCastException, while null passes and clears the field.
        this.appointment = (AppointmentImpl) appointment;
    }
}
