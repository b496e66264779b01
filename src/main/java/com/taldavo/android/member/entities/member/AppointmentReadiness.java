package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * Whether the member is ready for a video appointment: the device check done and the readiness given.
 */
public class AppointmentReadiness extends AbsParcelableEntity {

    public static final AbsParcelableCreator<AppointmentReadiness> CREATOR = new AbsParcelableCreator<>(AppointmentReadiness.class);

    /**
     * Two independent flags, both false unless set; a passed tech check does not imply readiness
     * here.
     */
    private boolean readyForAppointment;
    private boolean techCheckReady;

    public boolean getReadyForAppointment() {
        return readyForAppointment;
    }

    public boolean isTechCheckReady() {
        return techCheckReady;
    }
}
