/*
 * Holds one speed pass offer for an engagement: the engagement identity, the available modalities
 * and the chosen one, dependent details, eligibility, cancellation and waiver flags, and a legal
 * entity. Like its neighbours, it parcels itself as one Gson JSON string that its creator parses
 * back into a new instance. clearLegalEntityText blanks the legal text in place on the held
 * object.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.provider.info.LegalEntity;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SpeedPass implements Parcelable {

    public static final Creator<SpeedPass> CREATOR = new Creator<SpeedPass>() {
        @Override
        public SpeedPass createFromParcel(final Parcel in) {
            return new Gson().fromJson(in.readString(), SpeedPass.class);
        }

        @Override
        public SpeedPass[] newArray(final int size) {
            return new SpeedPass[size];
        }
    };

    /**
     * The list of modalities and the chosen modality are independent; nothing here checks that the
     * chosen one is in the list.
     */
    private ArrayList<String> availableModalities;

    private Dependent dependent;

    /**
     * Stored apart from dependent, so it can be true with no dependent held, or false while one is
     * set.
     */
    private boolean hasDependents;

    private Identity engagementId;

    private String modality;

    /**
     * These three flags are read through accessors with other names (getEngagementCancelled,
     * getEngagementCostWaived, getSpeedPassEligible). Gson still writes them under the field names
     * isCancelled, isSpeedPassEligible and isWaived.
     */
    private boolean isCancelled;

    private boolean isSpeedPassEligible;

    private boolean isWaived;

    private LegalEntity legalEntity;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nulls the content and title of the held LegalEntity in place, which changes it for every
     * holder of the same reference. It does nothing when none is set.
     */
    public void clearLegalEntityText() {
        if (this.legalEntity != null) {
            this.legalEntity.setContent(null);
            this.legalEntity.setTitle(null);
        }
    }

    public ArrayList<String> getAvailableModalities() {
        return availableModalities;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public boolean getEngagementCancelled() {
        return isCancelled;
    }

    public boolean getEngagementCostWaived() {
        return isWaived;
    }

    public Identity getEngagementId() {
        return engagementId;
    }

    public boolean getHasDependents() {
        return hasDependents;
    }

    public LegalEntity getLegalEntity() {
        return legalEntity;
    }

    public String getModality() {
        return modality;
    }

    public boolean getSpeedPassEligible() {
        return isSpeedPassEligible;
    }

    public void setAvailableModalities(final ArrayList<String> availableModalities) {
        this.availableModalities = availableModalities;
    }

    public void setDependent(final Dependent dependent) {
        this.dependent = dependent;
    }

    public void setEngagementCancelled(final boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public void setEngagementCostWaived(final boolean isWaived) {
        this.isWaived = isWaived;
    }

    public void setEngagementId(final Identity engagementId) {
        this.engagementId = engagementId;
    }

    public void setHasDependents(final boolean hasDependents) {
        this.hasDependents = hasDependents;
    }

    public void setLegalEntity(final LegalEntity legalEntity) {
        this.legalEntity = legalEntity;
    }

    public void setModality(final String modality) {
        this.modality = modality;
    }

    public void setSpeedPassEligible(final boolean isSpeedPassEligible) {
        this.isSpeedPassEligible = isSpeedPassEligible;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
