package com.taldavo.android.member.activity.appointments;

/**
 * Told when the member starts the appointment shown.
 */
public interface OnStartAppointmentClickListener {

    /**
     * Takes no argument; the listener must already know which appointment is shown.
     */
    void onStartAppointmentClicked();
}
