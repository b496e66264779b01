/*
 * Holds the credentials and connection details for one Vidyo account: username, password, PAK,
 * host and room id. It offers a copy constructor and a Base64 user:password string. It passes
 * through a Parcel as a single Gson JSON string.
 */
package com.taldavo.android.member.entities.participant;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.Gson;

/**
 * class representing the elements needed for a Vidyo participant.
 */
public class VidyoAccountInfo implements Parcelable {
    String username;
    String password;
    String pak;
    String host;
    String roomId;

    public VidyoAccountInfo(final String username, final String password, final String pak,
            final String host,
            final String roomId) {
        this.username = username;
        this.password = password;
        this.pak = pak;
        this.host = host;
        this.roomId = roomId;
    }

    /**
     * Copy Constructor.
     */
    public VidyoAccountInfo(final VidyoAccountInfo copyFrom) {
        // Copies the five String references. A null copyFrom throws NullPointerException at the
        // first getter call.
        this(copyFrom.getUsername(), copyFrom.getPassword(), copyFrom.getPak(), copyFrom.getHost(),
                copyFrom.getRoomId());
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(final String roomId) {
        this.roomId = roomId;
    }

    public String getEncodedUsernamePassword() {
        // Joins the two values as user:password and Base64-encodes the bytes in the platform
        // default charset, without line breaks. For example, a and b give a:b, which encodes as
        // YTpi. A null field appears as the text null.
        return Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are package-private, but Gson reads them by reflection, so all five go into
        // the JSON.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<VidyoAccountInfo> CREATOR = new Creator<VidyoAccountInfo>() {
        @Override
        public VidyoAccountInfo createFromParcel(Parcel source) {
            // Must read exactly the one string that writeToParcel wrote.
            return new Gson().fromJson(source.readString(), VidyoAccountInfo.class);
        }

        @Override
        public VidyoAccountInfo[] newArray(int size) {
            return new VidyoAccountInfo[size];
        }
    };
}
