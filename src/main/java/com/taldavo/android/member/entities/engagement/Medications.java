/*
 * Wraps a list of Medication entries and parcels it as one Gson JSON string, in which the list
 * sits under the key items.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Represents a set of member Medications.
 */
public class Medications implements Parcelable {

    public static final Parcelable.Creator<Medications> CREATOR = new Creator<Medications>() {
        @Override
        public Medications createFromParcel(final Parcel in) {
            return new Gson().fromJson(in.readString(), Medications.class);
        }

        @Override
        public Medications[] newArray(final int size) {
            return new Medications[size];
        }
    };

    /**
     * Shared with callers through the getter and setter without copying. It is null until set or
     * parsed, and an empty list is kept as empty.
     */
    private List<Medication> items;

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Medication> getItems() {
        return items;
    }

    public void setItems(final List<Medication> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
