/*
 * Holds one medication as an Identity and a name, and parcels itself by writing one Gson JSON
 * string that its creator parses back.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.google.gson.Gson;

/**
 * Represents a member's Medication data.
 */
public class Medication implements Parcelable {

    public static final Parcelable.Creator<Medication> CREATOR = new Creator<Medication>() {
        @Override
        public Medication createFromParcel(final Parcel in) {
            return new Gson().fromJson(in.readString(), Medication.class);
        }

        @Override
        public Medication[] newArray(final int size) {
            return new Medication[size];
        }
    };

    /**
     * Gson nests the Identity inside the same JSON through its own reflection, without calling any
     * parcel code Identity may have.
     */
    private Identity id;

    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    public Identity getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(final Identity id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flags value is ignored, and the whole object goes into one string.
        dest.writeString(new Gson().toJson(this));
    }
}
