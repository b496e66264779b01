/*
 * Pairs an appointment array with a long timestamp; getAppointments returns the stored array
 * itself, so changes to its elements show in this object, and it is null when no list was given.
 */
package com.taldavo.android.member.entities.appointments;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.appointment.Appointment;

/**
 * The member's appointments, with the server time they were read at.
 */
public class Appointments extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Appointments> CREATOR = new AbsParcelableCreator<>(Appointments.class);

    private Appointment[] appointments;
    private long timestamp;

    public Appointment[] getAppointments() {
        return appointments;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
