/*
 * One scheduled appointment held as read-only data: the private fields have getters but no
 * setters, so outside code can fill them only through reflection-based code such as
 * deserialization. The two nested enums give the check-in timing and the appointment's state, and
 * scheduledStartTimestamp with startMargin together bound when the appointment may be started.
 */
package com.taldavo.android.member.entities.appointment;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.Specialty;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.providers.Provider;

/**
 * A member's scheduled appointment with a provider.
 */
public class Appointment extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Appointment> CREATOR = new AbsParcelableCreator<>(Appointment.class);

    /**
     * How the time of checking in relates to the appointment's start.
     */
    public enum CheckInStatus {
        ON_TIME, EARLY, LATE, NO_PROVIDER
    }

    /**
     * The state of the appointment.
     */
    public enum MobileDisposition {
        SCHEDULED, IN_PROGRESS, COMPLETE, CANCELLED, EXPIRED
    }

    private Identity engagementId;
    private String modality;
    private Provider provider;
    private Specialty specialty;
    private Dependent dependent;
    private String practiceName;
    private String practicePhoneNumber;
    private String initiatorPhoneNumber;
    /**
     * Primitive, so a missing value reads as 0 rather than null.
     */
    private long scheduledStartTimestamp;
    /**
     * Minutes, per its getter; a margin of 10 lets the appointment start from 10 minutes before
     * scheduledStartTimestamp, and 0 means no earlier than the start itself.
     */
    private int startMargin;
    /**
     * Enum fields stay null when no value was given, and a switch over a null enum throws
     * NullPointerException.
     */
    private CheckInStatus checkInStatus;
    private MobileDisposition mobileDisposition;
    /**
     * Defaults to false when the source gives no value.
     */
    private boolean showAppointmentCancelLink;

    public CheckInStatus getCheckInStatus() {
        return checkInStatus;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public Identity getEngagementId() {
        return engagementId;
    }

    public String getInitiatorPhoneNumber() {
        return initiatorPhoneNumber;
    }

    public MobileDisposition getMobileDisposition() {
        return mobileDisposition;
    }

    public String getModality() {
        return modality;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public String getPracticePhoneNumber() {
        return practicePhoneNumber;
    }

    public Provider getProvider() {
        return provider;
    }

    public long getScheduledStartTimestamp() {
        return scheduledStartTimestamp;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    /**
     * @return how many minutes before its start the appointment can be started
     */
    public int getStartMargin() {
        return startMargin;
    }

    public boolean isShowAppointmentCancelLink() {
        return showAppointmentCancelLink;
    }
}
