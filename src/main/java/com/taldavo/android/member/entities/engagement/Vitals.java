/*
 * Holds blood pressure readings, temperature and weight, and parcels them as one Gson JSON string
 * that its creator rebuilds.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Represents a Vitals resource.
 */
public class Vitals implements Parcelable {

    public static final Parcelable.Creator<Vitals> CREATOR = new Creator<Vitals>() {
        @Override
        public Vitals createFromParcel(final Parcel in) {
            return new Gson().fromJson(in.readString(), Vitals.class);
        }

        @Override
        public Vitals[] newArray(final int size) {
            return new Vitals[size];
        }
    };

    /**
     * Boxed types let a reading be absent, so a value never set stays null rather than zero.
     * Default Gson leaves null fields out of the JSON, and callers unboxing through the getters
     * must check for null first.
     */
    private Integer diastolic;

    /**
     * Systolic and diastolic are set separately and never compared, so one can be present without
     * the other.
     */
    private Integer systolic;

    private Double temperature;

    private Double weight;

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getWeight() {
        return weight;
    }

    public void setDiastolic(final Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setSystolic(final Integer systolic) {
        this.systolic = systolic;
    }

    public void setTemperature(final Double temperature) {
        this.temperature = temperature;
    }

    public void setWeight(final Double weight) {
        this.weight = weight;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
