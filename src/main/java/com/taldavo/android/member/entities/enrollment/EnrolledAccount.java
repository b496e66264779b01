/*
 * Extends AuthInfo with an eligibility error message and a member Identity. The object is
 * parcelled as one Gson JSON string and rebuilt from it. Gson also serializes the fields inherited
 * from AuthInfo, so those travel in the same string as the two fields declared here.
 */
package com.taldavo.android.member.entities.enrollment;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.google.gson.Gson;

public class EnrolledAccount extends AuthInfo implements Parcelable {

	private String eligibilityError;
	private Identity memberID;
	public String getEligibilityError() {
		return eligibilityError;
	}
	public Identity getMemberID() {
		return memberID;
	}
	public void setEligibilityError(String eligibilityError) {
		this.eligibilityError = eligibilityError;
	}
	public void setMemberID(Identity memberID) {
		this.memberID = memberID;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one string. CREATOR reads that one string back, so the read and the write must
		// stay in step.
		Gson gson = new Gson();
		dest.writeString(gson.toJson(this));
	}
	
	public static final Parcelable.Creator<EnrolledAccount> CREATOR = new Parcelable.Creator<EnrolledAccount>() {
		@Override
		public EnrolledAccount createFromParcel(Parcel source) {
			Gson gson = new Gson();
			// Always builds an EnrolledAccount from the JSON, filling the inherited fields as well
			// as the two declared here.
			return gson.fromJson(source.readString(), EnrolledAccount.class);
		}
		@Override
		public EnrolledAccount[] newArray(int size) {
	         return new EnrolledAccount[size];
		}
	};
}
