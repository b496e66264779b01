/*
 * Pairs a display name with an Identity and parcels itself as one Gson JSON string that its
 * creator turns back into a new instance.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.google.gson.Gson;

public class Term implements Parcelable {

    public static final Parcelable.Creator<Term> CREATOR = new Creator<Term>() {
        @Override
        public Term createFromParcel(final Parcel in) {
            // Reads the single string written by writeToParcel; a missing displayName or id comes
            // back null.
            return new Gson().fromJson(in.readString(), Term.class);
        }

        @Override
        public Term[] newArray(final int size) {
            return new Term[size];
        }
    };

    private String displayName;

    private Identity id;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Identity getId() {
        return id;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setId(final Identity id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flags value is ignored, and the nested Identity goes into the same string.
        dest.writeString(new Gson().toJson(this));
    }
}
