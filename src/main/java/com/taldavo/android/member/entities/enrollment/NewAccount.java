/*
 * Collects what is entered for a new account through plain setters and getters: name, gender
 * fields, government ID, address, contact details, date of birth, password, membership level,
 * enrollment code, group keys, pharmacy and subscription. It is parcelled as one JSON string with
 * Gson and rebuilt from that string by CREATOR. Every field therefore goes into that string,
 * password included. Field declarations are scattered between accessors, and their position
 * changes nothing for Gson or for the accessors.
 */
package com.taldavo.android.member.entities.enrollment;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.google.gson.Gson;

public class NewAccount implements Parcelable {
	
	/**
	 * Each comma-separated name is its own String field, null until it is set.
	 */
	private String firstName, middleInitial, lastName, gender;
	private String governmentId;
	private String address1, address2, city;
	private String genderIdentityKey;
	
	/**
	 * These have no initializer and stay null until set or filled from the JSON.
	 */
	private String	membershipLevel;
	private String	enrollmentCode;
	private String	country;
	private String	addressStateCode;
	private String	addressCountryCode;
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * Declared after some accessors; Java allows fields anywhere in the class body, so this is
	 * still an ordinary field that Gson serializes.
	 */
	private String state, zipCode, phoneNumber, email;
	private String[] groupKeys;
	
	private Pharmacy pharmacy;
	/**
	 * Held as a String rather than a boolean and passed through unchanged, so whatever text is set
	 * is what gets serialized.
	 */
	private String ignoreExisting;
	
	/**
	 * The only field with an initializer, so a fresh NewAccount starts with a non-null
	 * Subscription. Gson uses the implicit no-argument constructor too, so the instance remains
	 * when the JSON has no subscription key.
	 */
	private Subscription subscription = new Subscription();
	public Subscription getSubscription() {
		return subscription;
	}
	/**
	 * Passing null replaces the default instance, after which getSubscription returns null until
	 * the object is parcelled.
	 */
	public void setSubscription( Subscription subscription ) {
		this.subscription = subscription;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getMiddleInitial() {
		return middleInitial;
	}
	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	/**
	 * dob is kept as a String in whatever format the caller supplies; nothing here parses or
	 * checks it.
	 */
	private String password, dob;
	public String getDob() {
		return dob;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public Pharmacy getPharmacy() {
		return pharmacy;
	}
	public void setPharmacy(Pharmacy pharmacy) {
		this.pharmacy = pharmacy;
	}
	public String getIgnoreExisting() {
		return ignoreExisting;
	}
	public void setIgnoreExisting(String ignoreExisting) {
		this.ignoreExisting = ignoreExisting;
	}
	
	public String getGovernmentId() {
		return governmentId;
	}
	public void setGovernmentId(String governmentId) {
		this.governmentId = governmentId;
	}
	public String getGenderIdentityKey() {
		return genderIdentityKey;
	}
	public void setGenderIdentityKey(String genderIdentityKey) {
		this.genderIdentityKey = genderIdentityKey;
	}
	
	public String getMembershipLevel() {
		return membershipLevel;
	}
	
	public void setMembershipLevel(String membershipLevel) {
		this.membershipLevel = membershipLevel;
	}
	
	public String getEnrollmentCode() {
		return enrollmentCode;
	}
	public void setEnrollmentCode(String enrollmentCode) {
		this.enrollmentCode = enrollmentCode;
	}
	
	public String getAddressStateCode() {
		return addressStateCode;
	}
	public void setAddressStateCode(String addressStateCode) {
		this.addressStateCode = addressStateCode;
	}
	
	public String getAddressCountryCode() {
		return addressCountryCode;
	}
	public void setAddressCountryCode(String addressCountryCode) {
		this.addressCountryCode = addressCountryCode;
	}
	
	public String[] getGroupKeys() {
		return groupKeys;
	}
	/**
	 * Stores the caller's array reference, so later writes to that array show up here and in the
	 * parcel.
	 */
	public void setGroupKeys(String[] groupKeys) {
		this.groupKeys = groupKeys;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags are ignored. Gson omits null fields by default, so unset values are left out
		// and read back as null. A null subscription is omitted in the same way, so after a round
		// trip it comes back as a fresh Subscription from the initializer rather than null.
		Gson gson = new Gson();
		dest.writeString(gson.toJson(this));
	}
	
	public static final Parcelable.Creator<NewAccount> CREATOR = new Parcelable.Creator<NewAccount>() {
		@Override
		public NewAccount createFromParcel(Parcel source) {
			Gson gson = new Gson();
			// Reads back the single JSON string; a null string from the parcel makes fromJson
			// return null.
			return gson.fromJson(source.readString(), NewAccount.class);
		}
		@Override
		public NewAccount[] newArray(int size) {
	         // Returns an array of nulls of the requested size, as the Parcelable contract
	         // expects.
	         return new NewAccount[size];
		}
	};
}
