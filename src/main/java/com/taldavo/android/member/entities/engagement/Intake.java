/*
 * Holds a triage intake, an Identity with its list of question strings, and parcels itself as one
 * Gson JSON string that its creator parses back into a new instance.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Represents an Intake.
 */
public class Intake implements Parcelable {

    public static final Parcelable.Creator<Intake> CREATOR = new Creator<Intake>() {
        @Override
        public Intake createFromParcel(final Parcel in) {
            return new Gson().fromJson(in.readString(), Intake.class);
        }

        @Override
        public Intake[] newArray(final int size) {
            return new Intake[size];
        }
    };

    private Identity id;

    /**
     * The getter returns this same list, so edits made through it reach the next parcel. It stays
     * null until it is set or read from JSON.
     */
    private ArrayList<String> questions;

    @Override
    public int describeContents() {
        return 0;
    }

    public Identity getId() {
        return id;
    }

    public ArrayList<String> getQuestions() {
        return questions;
    }

    public void setId(final Identity id) {
        this.id = id;
    }

    public void setQuestions(final ArrayList<String> questions) {
        this.questions = questions;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
