/*
 * Parcels a wrapper around one HealthSummary by turning the whole object into a JSON string with
 * Gson, then rebuilding a new instance from that string on the other side.
 */
package com.taldavo.android.member.entities.healthSummary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class HealthSummaryResponse implements Parcelable {
	public static final Parcelable.Creator<HealthSummaryResponse> CREATOR = new Parcelable.Creator<HealthSummaryResponse>() {
		public HealthSummaryResponse createFromParcel(Parcel in) {
			// Reads exactly the one string that writeToParcel wrote, so both sides must keep this
			// single-string layout.
			return new Gson().fromJson(in.readString(), HealthSummaryResponse.class);
		}

		public HealthSummaryResponse[] newArray(int size) {
			return new HealthSummaryResponse[size];
		}
	};

	HealthSummary healthSummary;
	
	public HealthSummary getHealthSummary() {
		return healthSummary;
	}
	
	public void setHealthSummary(HealthSummary healthSummary) {
		this.healthSummary = healthSummary;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Creates a new Gson instance on each call and writes the whole object as one JSON string.
		out.writeString(new Gson().toJson(this));
	}
}
