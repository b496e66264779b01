/*
 * Groups a person's name, birth date, gender, contact details, dependent id and pin with
 * disclaimers, an Admittance, pharmacy details and two flags. It passes through Parcels as one
 * Gson JSON string: writeToParcel writes it, CREATOR parses it back, and the accessors only read
 * and replace fields.
 */
package com.taldavo.android.member.entities.provider.reviewConnection;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Admittance;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.google.gson.Gson;

import java.util.Date;

public class ReviewConnection implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The nested Admittance, Disclaimer array and Pharmacy are also walked by Gson's
		// reflection, so their fields go into the same string and need no Parcelable work of their
		// own here.
		dest.writeString(new Gson().toJson(this));
	}
	public static final Parcelable.Creator<ReviewConnection> CREATOR = new Parcelable.Creator<ReviewConnection>() {
		public ReviewConnection createFromParcel(Parcel in) {
			// Reverses writeToParcel; a key missing from the JSON leaves its field null or false.
			return new Gson().fromJson(in.readString(), ReviewConnection.class);
		}

		public ReviewConnection[] newArray(int size) {
			return new ReviewConnection[size];
		}
	};
	
	Admittance admittance;
	String dependentId;
	Disclaimer[] disclaimers;
	/**
	 * Unlike LegalEntity's long milliseconds, this Date goes through Gson's own Date handling in
	 * both directions.
	 */
	Date dob;
	String emailAddress;
	String firstName;
	String gender;
	boolean hasHealthHistory;
	String lastName;
	Pharmacy pharmacyInfo;
	String phoneNumber;
	String pin;
	boolean providerCanPrescribe;
	
	public Admittance getAdmittance() {
		return admittance;
	}
	public String getDependentId() {
		return dependentId;
	}
	public Disclaimer[] getDisclaimers() {
		// Hands back the stored array itself, so changes to its elements show up in this object.
		return disclaimers;
	}
	public Date getDob() {
		return dob;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getGender() {
		return gender;
	}
	public String getLastName() {
		return lastName;
	}
	public Pharmacy getPharmacyInfo() {
		return pharmacyInfo;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPin() {
		return pin;
	}
	public boolean isHasHealthHistory() {
		return hasHealthHistory;
	}
	public boolean isProviderCanPrescribe() {
		return providerCanPrescribe;
	}
	public void setAdmittance(Admittance admittance) {
		this.admittance = admittance;
	}
	public void setDependentId(String dependentId) {
		this.dependentId = dependentId;
	}
	public void setDisclaimers(Disclaimer[] disclaimers) {
		this.disclaimers = disclaimers;
	}
	/**
	 * Stores the caller's Date object rather than a copy, so later changes to it show up here.
	 */
	public void setDob(Date dob) {
		this.dob = dob;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setHasHealthHistory(boolean hasHealthHistory) {
		this.hasHealthHistory = hasHealthHistory;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setPharmacyInfo(Pharmacy pharmacyInfo) {
		this.pharmacyInfo = pharmacyInfo;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public void setProviderCanPrescribe(boolean providerCanPrescribe) {
		this.providerCanPrescribe = providerCanPrescribe;
	}
	
}
