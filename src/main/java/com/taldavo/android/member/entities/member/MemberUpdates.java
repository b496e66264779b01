/*
 * Polling payload that tells the app what changed for a member: an appointment-modified flag with
 * its timestamp, a count, upcoming reminders, the inbox unread count and a flag for linking a
 * dependent. Parceling writes the whole object, nested reminders and unread count included, as one
 * Gson JSON string, so the reminders never go through their own writeToParcel. Reading back goes
 * through the creator below.
 */
package com.taldavo.android.member.entities.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.secureMessages.UnreadCount;
import com.google.gson.Gson;

import java.util.List;

/**
 * Object to hold any update information associated with a {@link Member}.
 *
 */
@SuppressWarnings({"PMD.BooleanGetMethodName", "PMD.BeanMembersShouldSerialize"})
public class MemberUpdates implements Parcelable {

    // Parses the single JSON string, so the reminders list and inbox are rebuilt by Gson from
    // their fields and not through their own creators.
    public static final Parcelable.Creator<MemberUpdates> CREATOR = new Parcelable.Creator<MemberUpdates>() {
        @Override
        public MemberUpdates createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), MemberUpdates.class);
        }

        @Override
        public MemberUpdates[] newArray(int size) {
            return new MemberUpdates[size];
        }
    };

    private boolean appointmentsModified;

    private UnreadCount inbox;
    // A boxed Integer, so it can be null to mean no count was sent, which is different from zero;
    // unboxing a null here throws.
    private Integer appointmentCount;
    // May be null when absent, as opposed to empty; callers should check before iterating.
    private List<AppointmentReminder> appointmentReminders;
    private long appointmentsTimestamp;

    // Set from the payload or by the setter; this class only stores it and takes no action on it.
    private boolean notifyLinkDependent;

    public Integer getAppointmentCount() {
        return appointmentCount;
    }

    public List<AppointmentReminder> getAppointmentReminders() {
        return appointmentReminders;
    }

    public long getAppointmentsTimestamp() {
        return appointmentsTimestamp;
    }

    public UnreadCount getInbox() {
        return inbox;
    }

    public boolean isAppointmentsModified() {
        return appointmentsModified;
    }

    public boolean isNotifyLinkDependent() {
        return notifyLinkDependent;
    }

    public void setAppointmentCount(Integer appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setAppointmentReminders(List<AppointmentReminder> appointmentReminders) {
        this.appointmentReminders = appointmentReminders;
    }

    public void setAppointmentsModified(boolean appointmentsModified) {
        this.appointmentsModified = appointmentsModified;
    }

    public void setAppointmentsTimestamp(long appointmentsTimestamp) {
        this.appointmentsTimestamp = appointmentsTimestamp;
    }

    public void setInbox(UnreadCount inbox) {
        this.inbox = inbox;
    }

    public void setNotifyLinkDependent(boolean notifyLinkDependent) {
        this.notifyLinkDependent = notifyLinkDependent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // All fields, including the nested reminders list, go into one JSON string with a fresh Gson
    // instance.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
