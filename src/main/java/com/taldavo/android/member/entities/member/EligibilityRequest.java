/*
 * Three-field record for an eligibility request: whether a check is needed, whether it concerns a
 * dependent, and the request id. It is moved between components by writing all fields as one Gson
 * JSON string into the parcel and parsing that string back in the creator.
 */
package com.taldavo.android.member.entities.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * An eligibility request
 *
 */
@SuppressWarnings({"PMD.BeanMembersShouldSerialize"})
public class EligibilityRequest implements Parcelable {

    // Pairs with writeToParcel below: exactly one string is read, so the write side must not add
    // more values to the parcel.
    public static final Parcelable.Creator<EligibilityRequest> CREATOR = new Parcelable.Creator<EligibilityRequest>() {
        @Override
        public EligibilityRequest createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), EligibilityRequest.class);
        }

        @Override
        public EligibilityRequest[] newArray(int size) {
            return new EligibilityRequest[size];
        }
    };

    // Null until it is set or parsed, because no constructor assigns it.
    public String getEligibilityRequestId() {
        return eligibilityRequestId;
    }

    // Whether an eligibility check is required.
    private boolean eligibilityCheckRequired;
    // Whether the request is for one of the member's dependents.
    private boolean forDependent;
    // The id of the request.
    private String eligibilityRequestId;

    public boolean isEligibilityCheckRequired() {
        return eligibilityCheckRequired;
    }

    public boolean isForDependent() {
        return forDependent;
    }

    public void setEligibilityCheckRequired(boolean eligibilityCheckRequired) {
        this.eligibilityCheckRequired = eligibilityCheckRequired;
    }

    public void setEligibilityRequestId(String eligibilityRequestId) {
        this.eligibilityRequestId = eligibilityRequestId;
    }

    public void setForDependent(boolean forDependent) {
        this.forDependent = forDependent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Serializes every non-transient field through a plain Gson instance, so new fields take part
    // in parceling without any change here.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
