/*
 * Describes one state or region: its code, name and country code, plus flags about formulary,
 * legal address, legal residence and prescriptions. It crosses a Parcel as one Gson JSON string,
 * which CREATOR parses back into a new object. toString yields the name text rather than an
 * identity string.
 */
package com.taldavo.android.member.entities.states;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class State implements Parcelable {

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), State.class);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    /**
     * These fields are package-private rather than private. Gson reads and writes them by
     * reflection either way, and code in this package can reach them without going through the
     * setters.
     */
    String code;
    String name;
    String countryCode;
    boolean formularyActive;
    String formularyActiveMessage;
    boolean legalAddress;
    boolean legalResidence;
    boolean rxDisabled;
    boolean unsupportedRxForPhoneVisits;

    /**
     * Sets only the name; every other field stays null or false until a setter or Gson fills it.
     */
    public State(String name) {
        this.name = name;
    }

    /**
     * No-argument constructor that Gson can use when CREATOR parses a parceled State.
     */
    public State(){
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFormularyActiveMessage() {
        return formularyActiveMessage;
    }

    public String getName() {
        return name;
    }

    public boolean isFormularyActive() {
        return formularyActive;
    }

    public boolean isLegalAddress() {
        return legalAddress;
    }

    public boolean isLegalResidence() {
        return legalResidence;
    }

    public boolean isRxDisabled() {
        return rxDisabled;
    }

    public boolean isUnsupportedRxForPhoneVisits() {
        return unsupportedRxForPhoneVisits;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFormularyActive(boolean formularyActive) {
        this.formularyActive = formularyActive;
    }

    public void setFormularyActiveMessage(String formularyActiveMessage) {
        this.formularyActiveMessage = formularyActiveMessage;
    }

    public void setLegalAddress(boolean legalAddress) {
        this.legalAddress = legalAddress;
    }

    public void setLegalResidence(boolean legalResidence) {
        this.legalResidence = legalResidence;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRxDisabled(boolean rxDisabled) {
        this.rxDisabled = rxDisabled;
    }

    public void setUnsupportedRxForPhoneVisits(boolean unsupportedRxForPhoneVisits) {
        this.unsupportedRxForPhoneVisits = unsupportedRxForPhoneVisits;
    }

    /**
     * Overrides the toString method of the state entity to return the name of the State.
     */
    @Override
    @NonNull
    public String toString() {
        // A null name is passed through Utils.stringNullToEmpty rather than returned directly, in
        // keeping with the @NonNull promise to callers.
        return Utils.stringNullToEmpty(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field, package-private ones included, as one JSON string for CREATOR.
        dest.writeString(new Gson().toJson(this));
    }
}
