/*
 * Carries the room id of a conference and parcels itself as a Gson JSON string.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Conference implements Parcelable {

    public static final Creator<Conference> CREATOR = new Creator<Conference>() {
        @Override
        public Conference createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Conference.class);
        }

        @Override
        public Conference[] newArray(int size) {
            return new Conference[size];
        }
    };

    /**
     * No setter exists, so this is filled by Gson deserialization, such as the one in CREATOR.
     */
    private String roomId;

    public String getRoomId() {
        return roomId;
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
