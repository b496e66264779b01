/*
 * Bundles the values gathered at the end of an engagement into one value object: provider notes,
 * diagnoses, prescriptions, pharmacy, analytics events, a feedback prompt, follow-up agenda items,
 * costs, health-system and social-media texts, video-invite addresses and a transfer provider.
 * Callers fill it and read it through plain setters and getters that hold no logic. It crosses
 * Android component boundaries as a Parcelable by turning itself into one JSON string with Gson,
 * and CREATOR rebuilds it from that string. Nested objects such as Pharmacy and Provider therefore
 * travel without any per-field parcel code. A new field needs only a declaration and accessors,
 * since Gson finds it by reflection on both sides.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.AnalyticsEventData;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.providers.Provider;
import com.google.gson.Gson;

public class WrapUp implements Parcelable {
	private String engType;
	private String providerNotes;
	/**
	 * None of the array fields has an initializer, so each stays null until a setter or Gson fills
	 * it, and readers must handle null as well as an empty array.
	 */
	private Diagnose[] diagnoses;
	private Prescription[] prescriptions;
	private Pharmacy pharmacy;
	private AnalyticsEventData[] analyticsData;
	private boolean feedbackShown;
	private String feedbackQuestion;
	private String[] feedbackResponses;
	private AdditionalItem[] additionalItems;
	private boolean providerWaived;
	/**
	 * Both money amounts are doubles that default to 0.0 when they are never set or are absent
	 * from the JSON.
	 */
	private double cost;
	private double extensionCopay;
	private AgendaItem[] followUps;
	/**
	 * Three separate String fields declared on one line; Gson writes each under its own field
	 * name.
	 */
	private String healthSystemLinkText, healthSystemLinkURL, healthSystemMoreInfo;
	private String[] videoInviteEmails;
	private Provider transferToProvider;
	private boolean socialMediaEnabled;
	private String socialMediaLink, socialMediaText;
	private String membershipLevel;
	private String sharingConvoTerms1, sharingConvoTerms2;
	private boolean couponUsed;

	/**
	 * Array getters hand back the stored array itself, not a copy, so writing into it changes this
	 * object and whatever it later parcels.
	 */
	public AdditionalItem[] getAdditionalItems() {
		return additionalItems;
	}

	public AnalyticsEventData[] getAnalyticsData() {
		return analyticsData;
	}

	public double getCost() {
		return cost;
	}

	public Diagnose[] getDiagnoses() {
		return diagnoses;
	}

	public String getEngType() {
		return engType;
	}

	public double getExtensionCopay() {
		return extensionCopay;
	}

	public String getFeedbackQuestion() {
		return feedbackQuestion;
	}

	public String[] getFeedbackResponses() {
		return feedbackResponses;
	}

	public AgendaItem[] getFollowUps() {
		return followUps;
	}

	public String getHealthSystemLinkText() {
		return healthSystemLinkText;
	}

	public String getHealthSystemLinkURL() {
		return healthSystemLinkURL;
	}

	public String getHealthSystemMoreInfo() {
		return healthSystemMoreInfo;
	}

	public String getMembershipLevel() { return membershipLevel; }

	public Pharmacy getPharmacy() {
		return pharmacy;
	}

	public Prescription[] getPrescriptions() {
		return prescriptions;
	}

	public String getProviderNotes() {
		return providerNotes;
	}

	public String getSharingConvoTerms1() { return sharingConvoTerms1; }

	public String getSharingConvoTerms2() { return sharingConvoTerms2; }

	public String getSocialMediaLink() { return socialMediaLink; }

	public String getSocialMediaText() { return socialMediaText; }

	public Provider getTransferToProvider() {
		return transferToProvider;
	}

	public String[] getVideoInviteEmails() {
		return videoInviteEmails;
	}

	public boolean isCouponUsed() { return couponUsed; }
	public boolean isFeedbackShown() {
		return feedbackShown;
	}

	public boolean isProviderWaived() {
		return providerWaived;
	}

	public boolean isSocialMediaEnabled() { return socialMediaEnabled; }

	/**
	 * Array setters keep the caller's reference, so later changes to that array show up here.
	 */
	public void setAdditionalItems(AdditionalItem[] additionalItems) {
		this.additionalItems = additionalItems;
	}

	public void setAnalyticsData(AnalyticsEventData[] analyticsData) {
		this.analyticsData = analyticsData;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setCouponUsed(boolean couponUsed) { this.couponUsed = couponUsed;	}

	public void setDiagnoses(Diagnose[] diagnoses) {
		this.diagnoses = diagnoses;
	}

	public void setEngType(String engType) {
		this.engType = engType;
	}

	public void setExtensionCopay(double extensionCopay) {
		this.extensionCopay = extensionCopay;
	}

	public void setFeedbackQuestion(String feedbackQuestion) {
		this.feedbackQuestion = feedbackQuestion;
	}

	public void setFeedbackResponses(String[] feedbackResponses) {
		this.feedbackResponses = feedbackResponses;
	}

	public void setFeedbackShown(boolean feedbackShown) {
		this.feedbackShown = feedbackShown;
	}

	public void setFollowUps(AgendaItem[] followUps) {
		this.followUps = followUps;
	}

	public void setHealthSystemLinkText(String healthSystemLinkText) {
		this.healthSystemLinkText = healthSystemLinkText;
	}

	public void setHealthSystemLinkURL(String healthSystemLinkURL) {
		this.healthSystemLinkURL = healthSystemLinkURL;
	}

	public void setHealthSystemMoreInfo(String healthSystemMoreInfo) {
		this.healthSystemMoreInfo = healthSystemMoreInfo;
	}

	public void setMembershipLevel(String membershipLevel) { this.membershipLevel = membershipLevel; }

	public void setPharmacy(Pharmacy pharmacy) {
		this.pharmacy = pharmacy;
	}

	public void setPrescriptions(Prescription[] prescriptions) {
		this.prescriptions = prescriptions;
	}

	public void setProviderNotes(String providerNotes) {
		this.providerNotes = providerNotes;
	}

	public void setProviderWaived(boolean providerWaived) {
		this.providerWaived = providerWaived;
	}

	public void setSharingConvoTerms1(String sharingConvoTerms1) { this.sharingConvoTerms1 = sharingConvoTerms1; }

	public void setSharingConvoTerms2(String sharingConvoTerms2) { this.sharingConvoTerms2 = sharingConvoTerms2; }

	public void setSocialMediaEnabled(boolean socialMediaEnabled) { this.socialMediaEnabled = socialMediaEnabled; }

	public void setSocialMediaLink(String socialMediaLink) { this.socialMediaLink = socialMediaLink; }

	public void setSocialMediaText(String socialMediaText) { this.socialMediaText = socialMediaText; }

	public void setTransferToProvider(Provider transferToProvider) {
		this.transferToProvider = transferToProvider;
	}

	public void setVideoInviteEmails(String[] videoInviteEmails) {
		this.videoInviteEmails = videoInviteEmails;
	}

	@Override
	public int describeContents() {
		// Zero, because the parcel carries only a string and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags are ignored, and exactly one string is written. Gson leaves null fields out of
		// the JSON by default, so they read back as null.
		Gson gson = new Gson();
		dest.writeString(gson.toJson(this));
	}

	/**
	 * Reads back exactly the one string that writeToParcel wrote; the read and the write must stay
	 * in step.
	 */
	public static final Creator<WrapUp> CREATOR = new Creator<WrapUp>() {
		@Override
		public WrapUp createFromParcel(Parcel in) {
			Gson gson = new Gson();
			// Gson builds the object through the implicit no-argument constructor and then sets
			// every field found in the JSON; a null string from the parcel makes fromJson return
			// null.
			return gson.fromJson(in.readString(), WrapUp.class);
		}

		@Override
		public WrapUp[] newArray(int size) {
			// Returns an array of nulls of the requested size, as the Parcelable contract expects.
			return new WrapUp[size];
		}
	};
}
