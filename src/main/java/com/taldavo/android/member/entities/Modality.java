/*
 * Models how a consultation is held (chat, phone or video) as a name string compared without
 * regard to case. Shared constants cover the three kinds, and convertStringArray maps raw names
 * onto them. Equality and hashing go through toString, so names that differ only in case match.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Modality implements Parcelable {

    private static String CHAT = "CHAT";
    private static String PHONE = "PHONE";
    private static String VIDEO = "VIDEO";

    /**
     * These shared instances are what convertStringArray returns, so its results hold these same
     * objects rather than new ones.
     */
    public static Modality PHONE_MODALITY = new Modality(PHONE);
    public static Modality VIDEO_MODALITY = new Modality(VIDEO);
    public static Modality CHAT_MODALITY = new Modality(CHAT);

    public static final Creator<Modality> CREATOR = new Creator<Modality>() {
        @Override
        public Modality createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Modality.class);
        }

        @Override
        public Modality[] newArray(int size) {
            return new Modality[size];
        }
    };

    public static ArrayList<Modality> convertStringArray(ArrayList<String> names) {
        ArrayList<Modality> result = new ArrayList<Modality>();
        // names must be non-null; unrecognized or null entries are dropped, e.g. ["video", "Fax",
        // "CHAT"] gives [VIDEO_MODALITY, CHAT_MODALITY].
        for (String modality : names) {
            if (isChatModality(modality)) {
                result.add(CHAT_MODALITY);
            } else if (isPhoneModality(modality)) {
                result.add(PHONE_MODALITY);
            } else if (isVideoModality(modality)) {
                result.add(VIDEO_MODALITY);
            }
        }
        return result;
    }

    public static boolean isChatModality(String name) {
        return CHAT.equalsIgnoreCase(name);
    }

    public static boolean isPhoneModality(String name) {
        return PHONE.equalsIgnoreCase(name);
    }

    public static boolean isVideoModality(String name) {
        return VIDEO.equalsIgnoreCase(name);
    }

    private String name;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public Modality(String name) {
        this.name = name;
    }

    /**
     * The no-arg form leaves name null until setName is called; toString then reports VIDEO.
     */
    public Modality() {
    }

    @Override
    public boolean equals(Object o) {
        // Compares toString results, so Modality("phone") equals PHONE_MODALITY.
        return o instanceof Modality && o.toString().equalsIgnoreCase(this.toString());
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, keeping the two consistent across letter
        // case.
        return toString().hashCode();
    }

    public boolean isChat() {
        return CHAT.equalsIgnoreCase(name);
    }

    public boolean isPhone() {
        return PHONE.equalsIgnoreCase(name);
    }

    public boolean isVideo() {
        return VIDEO.equalsIgnoreCase(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Any name other than chat or phone, including null, yields VIDEO.
        return isChat() ? CHAT : isPhone() ? PHONE : VIDEO;
    }
}
