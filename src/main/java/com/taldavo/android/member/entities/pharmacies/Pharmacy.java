/*
 * Holds one pharmacy's contact details, address, coordinates, distance, flags and selection state
 * as plain fields with getters and setters. It passes through a Parcel as one Gson JSON string.
 * Gson names JSON keys after the Java fields, so renaming a field changes the parcel and payload
 * format.
 */
package com.taldavo.android.member.entities.pharmacies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Pharmacy implements Parcelable {

    private String pharmacyId;
    private String name;
    private String pharmacyType;
    private String phone;
    private String fax;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zipCode;
    private String facilityId;
    /**
     * Primitive floats become 0 when Gson finds no key, so a missing coordinate reads as 0 rather
     * than null. Neither coordinate is range-checked here.
     */
    private float latitude;
    private float longitude;
    /**
     * Set only by setDistance or Gson. Nothing in this class derives it from the coordinates.
     */
    private float distance;
    /**
     * The JSON key is isCVS, the field name, even though the getter and setter drop the is prefix.
     */
    private boolean isCVS;
    private boolean isPillPack;
    private boolean isMailOrder;
    private String email;
    private boolean rxEnabled;
    /**
     * Selection state is an ordinary field, so it is written to the parcel with the data and
     * survives the round trip.
     */
    private boolean selected;
    /**
     * This exact spelling, specialitiesToDisplaystr, is also the JSON key.
     */
    private String specialitiesToDisplaystr;

    // All Readers

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public float getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getFax() {
        return fax;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPharmacyId() {
        return pharmacyId;
    }

    public String getPharmacyType() {
        return pharmacyType;
    }

    public String getPhone() {
        return phone;
    }

    public String getSpecialitiesToDisplaystr() {
        return specialitiesToDisplaystr;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isCVS() {
        return isCVS;
    }

    public boolean isMailOrder() {
        return isMailOrder;
    }

    public boolean isPillPack() {
        return isPillPack;
    }

    public boolean isRxEnabled() {
        return rxEnabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * Writes the isCVS field, which isCVS() returns.
     */
    public void setCVS(boolean CVS) {
        isCVS = CVS;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMailOrder(boolean isMailOrder) {
        this.isMailOrder = isMailOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPillPack(boolean isPillPack) {
        this.isPillPack = isPillPack;
    }

    public void setRxEnabled(boolean rxEnabled) {
        this.rxEnabled = rxEnabled;
    }

    /**
     * Only this setter and Gson change selected. No other member of the class reads it.
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setSpecialitiesToDisplaystr(String specialitiesToDisplaystr) {
        this.specialitiesToDisplaystr = specialitiesToDisplaystr;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes one JSON string. Gson omits null strings by default, so they
        // come back as null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Pharmacy> CREATOR = new Creator<Pharmacy>() {
        @Override
        public Pharmacy createFromParcel(Parcel source) {
            // Must read the single string written above. Absent fields keep Java defaults: null
            // for strings, false or 0 for primitives.
            return new Gson().fromJson(source.readString(), Pharmacy.class);
        }

        @Override
        public Pharmacy[] newArray(int size) {
            return new Pharmacy[size];
        }
    };
}
