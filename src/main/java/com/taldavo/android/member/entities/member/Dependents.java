/*
 * Bundles the acting member, that member's existing dependents, permission to add more and a
 * proxies string, as sent in one response. The list is created empty on construction, but a setter
 * call or a null in the JSON can replace it with null, so the count getter guards against that.
 * Parceling writes the whole bundle as one Gson JSON string.
 */
package com.taldavo.android.member.entities.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a member together with the member's existing dependents.
 *
 */
@SuppressWarnings({"PMD.LawOfDemeter", "PMD.BeanMembersShouldSerialize"})
public class Dependents implements Parcelable {

    // Rebuilds the whole bundle, including every dependent in the list, from the one JSON string,
    // rather than going through each Dependent's own creator.
    public static final Parcelable.Creator<Dependents> CREATOR = new Parcelable.Creator<Dependents>() {
        @Override
        public Dependents createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Dependents.class);
        }

        @Override
        public Dependents[] newArray(int size) {
            return new Dependents[size];
        }
    };

    private Dependent member;
    // Starts empty, so a fresh instance reports zero dependents instead of failing.
    private List<Dependent> existing = new ArrayList<>();
    private boolean canAddDependents;
    private String proxies;

    // Returns the stored list itself, not a copy, so changes made by callers show up here; it can
    // be null.
    public List<Dependent> getExisting() {
        return existing;
    }

    public Dependent getMember() {
        return member;
    }

    // Treats a null list as zero, which keeps the count safe after setExisting(null) or a null
    // parsed from JSON.
    public int getNumberOfExistingDependents() {
        return existing == null ? 0 : existing.size();
    }

    public String getProxies() {
        return proxies;
    }

    public boolean isCanAddDependents() {
        return canAddDependents;
    }

    public void setCanAddDependents(boolean canAddDependents) {
        this.canAddDependents = canAddDependents;
    }

    public void setExisting(List<Dependent> existing) {
        this.existing = existing;
    }

    public void setMember(Dependent member) {
        this.member = member;
    }

    public void setProxies(String proxies) {
        this.proxies = proxies;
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
