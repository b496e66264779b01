/*
 * Holds three string forms of an entity's identity, an encrypted, a marketing and a persistent id,
 * and parcels itself as a Gson JSON string.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Identity implements Parcelable{

    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel source) {
            // Reads the string written by writeToParcel; all three ids round-trip, and any that
            // were null stay null.
            return new Gson().fromJson(source.readString(), Identity.class);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };

    private String encryptedId;
    private String marketingId;
    /**
     * AbsIdEntity.equals compares entities by this value, so two entities whose Identity objects
     * differ only in the other ids count as equal.
     */
    private String persistentId;

    /**
     * Retrieve the Identity's encryptedId
     * @return the Identity's encryptedId
     */
    public String getEncryptedId() {
        return encryptedId;
    }

    /**
     * Retrieve the Identity's marketingId
     * @return the Identity's marketingId
     */
    public String getMarketingId() {
        return marketingId;
    }

    /**
     * Retrieve the Identity's persistentId
     * @return the Identity's persistentId
     */
    public String getPersistentId() {
        return persistentId;
    }

    /**
     * Setters do no validation; null is stored as given.
     */
    public void setEncryptedId(String encryptedId) {
        this.encryptedId = encryptedId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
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
