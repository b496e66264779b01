/*
 * Describes an on-demand category with an Identity, an image string, a name and a list of
 * Specialty provider types, parceled as a Gson JSON string.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p/>
 * Represents a specific category
 */
public class OnDemandSpecialty implements Parcelable {

    public static final Creator<OnDemandSpecialty> CREATOR = new Creator<OnDemandSpecialty>() {
        @Override
        public OnDemandSpecialty createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), OnDemandSpecialty.class);
        }

        @Override
        public OnDemandSpecialty[] newArray(int size) {
            return new OnDemandSpecialty[size];
        }
    };

    /**
     * Nested Identity and Specialty values are written inline in this object's JSON, not through
     * their own Parcelable code.
     */
    private Identity id;
    private String image;
    private String name;
    /**
     * The serialized key is the same as the field name, so the annotation keeps that key fixed
     * even if the field is renamed.
     */
    @SerializedName("providerTypes")
    List<Specialty> providerTypes;

    public Identity getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<Specialty> getProviderTypes() {
        return providerTypes;
    }

    public void setId(Identity id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference; no copy is made.
     */
    public void setProviderTypes(List<Specialty> providerTypes) {
        this.providerTypes = providerTypes;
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
