/*
 * Carries one upcoming appointment, identified by an engagement id and its scheduled start time,
 * inside the updates payload. Parceling works by serializing the whole object to one JSON string
 * with Gson and reading that string back. writeToParcel and the creator must stay paired, because
 * each side expects exactly one string in the parcel.
 */
package com.taldavo.android.member.entities.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.google.gson.Gson;

/**
 * Appointment reminders sent with the {@link MemberUpdates}.
 *
 */
@SuppressWarnings({"unused", "PMD.LawOfDemeter", "PMD.BeanMembersShouldSerialize"})
public class AppointmentReminder implements Parcelable {

    // Reads the single JSON string that writeToParcel wrote and rebuilds the object through a
    // fresh Gson instance, so every field Gson can see comes back without a hand-written read
    // order.
    public static final Parcelable.Creator<AppointmentReminder> CREATOR = new Parcelable.Creator<AppointmentReminder>() {
        @Override
        public AppointmentReminder createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), AppointmentReminder.class);
        }

        @Override
        public AppointmentReminder[] newArray(int size) {
            return new AppointmentReminder[size];
        }
    };

    // A plain new Gson() does not filter on the Expose annotation, so these unannotated fields are
    // still written and read during parceling.
    private Identity engagementId;
    private long scheduledStartTimestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    public Identity getEngagementId() {
        return engagementId;
    }

    public long getScheduledStartTimestamp() {
        return scheduledStartTimestamp;
    }

    public void setEngagementId(Identity engagementId) {
        this.engagementId = engagementId;
    }

    public void setScheduledStartTimestamp(long scheduledStartTimestamp) {
        this.scheduledStartTimestamp = scheduledStartTimestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
