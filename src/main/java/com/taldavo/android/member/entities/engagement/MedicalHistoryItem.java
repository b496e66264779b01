/*
 * Holds one condition or allergy entry: a display name, a term identifier, and selected and
 * modified flags. It is parcelled as one Gson JSON string that its creator rebuilds.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A single Conditions or Allergies item.
 */
public class MedicalHistoryItem implements Parcelable {

    public static final Parcelable.Creator<MedicalHistoryItem> CREATOR = new Creator<MedicalHistoryItem>() {
        @Override
        public MedicalHistoryItem createFromParcel(final Parcel in) {
            // Gson builds the item through its no-argument constructor, so name and termId stay
            // null when their keys are missing.
            return new Gson().fromJson(in.readString(), MedicalHistoryItem.class);
        }

        @Override
        public MedicalHistoryItem[] newArray(final int size) {
            return new MedicalHistoryItem[size];
        }
    };

    private String name;

    private String termId;

    /**
     * Both flags start false on a new item and on one parsed from JSON that lacks them. This class
     * never derives one flag from the other.
     */
    private boolean modified;

    private boolean selected;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getTermId() {
        return termId;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setTermId(final String termId) {
        this.termId = termId;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
