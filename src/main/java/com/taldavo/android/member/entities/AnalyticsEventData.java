/*
 * Holds one analytics event as an action, a label and an optional numeric value, and passes
 * through a Parcel as a single Gson JSON string.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class AnalyticsEventData implements Parcelable {

    public static final Creator<AnalyticsEventData> CREATOR = new Creator<AnalyticsEventData>() {
        @Override
        public AnalyticsEventData createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel wrote; the two must stay paired.
            return new Gson().fromJson(source.readString(), AnalyticsEventData.class);
        }

        @Override
        public AnalyticsEventData[] newArray(int size) {
            return new AnalyticsEventData[size];
        }
    };


    private String action;
    private String label;
    /**
     * Boxed so the value can be absent; Gson leaves null fields out of the JSON by default.
     */
    private Long value;

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public Long getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
