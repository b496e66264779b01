/*
 * Wraps an array of Pharmacy objects so the whole set can travel through a Parcel as one Gson JSON
 * string.
 */
package com.taldavo.android.member.entities.pharmacies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Pharmacies implements Parcelable {

    Pharmacy[] pharmacies;

    public Pharmacy[] getPharmacies() {
        return pharmacies;
    }

    public void setPharmacies(final Pharmacy[] pharmacies) {
        this.pharmacies = pharmacies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serializes each Pharmacy by its fields, not through Pharmacy.writeToParcel. A null
        // array is left out of the JSON and comes back as null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Pharmacies> CREATOR = new Creator<Pharmacies>() {
        @Override
        public Pharmacies createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Pharmacies.class);
        }

        @Override
        public Pharmacies[] newArray(int size) {
            return new Pharmacies[size];
        }
    };
}
