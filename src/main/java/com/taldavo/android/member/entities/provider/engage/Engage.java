/*
 * Carries the fields of an engage request and crosses Android Parcel boundaries as a single JSON
 * string. writeToParcel serializes the whole object with Gson, and CREATOR rebuilds it from that
 * string, so every instance field travels. The getters and setters only read and replace fields.
 */
package com.taldavo.android.member.entities.provider.engage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Engage implements Parcelable {

	@Override
	public int describeContents() {
		// Zero flags: the parcel holds only a string and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Gson reflects over the instance fields, so a newly added field joins the parcel with no
		// change here; the static CREATOR is skipped.
		dest.writeString(new Gson().toJson(this));
	}
	public static final Parcelable.Creator<Engage> CREATOR = new Parcelable.Creator<Engage>() {
		public Engage createFromParcel(Parcel in) {
			// Must read exactly the one string written by writeToParcel; JSON keys missing from it
			// leave fields at null or false.
			return new Gson().fromJson(in.readString(), Engage.class);
		}

		public Engage[] newArray(int size) {
			return new Engage[size];
		}
	};
			
	String attachedImageFilename;
	boolean confirmRelationship;
	String[] disclaimerIds;
	String emailAddress;
	boolean emailReport;
	String phoneNumber;
	String pin;
	boolean shareHealthSummary;
	
	public String getAttachedImageFilename() {
		return attachedImageFilename;
	}
	public String[] getDisclaimerIds() {
		return disclaimerIds;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPin() {
		return pin;
	}
	public boolean isConfirmRelationship() {
		return confirmRelationship;
	}
	public boolean isEmailReport() {
		return emailReport;
	}
	public boolean isShareHealthSummary() {
		return shareHealthSummary;
	}
	public void setAttachedImageFilename(String attachedImageFilename) {
		this.attachedImageFilename = attachedImageFilename;
	}
	public void setConfirmRelationship(boolean confirmRelationship) {
		this.confirmRelationship = confirmRelationship;
	}
	public void setDisclaimerIds(String[] disclaimerIds) {
		this.disclaimerIds = disclaimerIds;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public void setEmailReport(boolean emailReport) {
		this.emailReport = emailReport;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public void setShareHealthSummary(boolean shareHealthSummary) {
		this.shareHealthSummary = shareHealthSummary;
	}
	
}
