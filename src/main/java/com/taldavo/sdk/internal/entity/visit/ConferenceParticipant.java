/*
 * One participant in a conference, read from JSON with its modality type, add date, role, joined
 * flag and vendor id. Conference matches on the role to find the member or provider.
 */
package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An internal entity representing a participant of a conference.
 */
public class ConferenceParticipant extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<ConferenceParticipant> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConferenceParticipant.class);

    @Expose
    @SerializedName("modalityType")
    private String modalityType;

    @Expose
    @SerializedName("addDate")
    private String addDate;

    @Expose
    @SerializedName("role")
    @VisibleForTesting
    public String role;

    @Expose
    @SerializedName("joined")
    private boolean joined;

    @Expose
    @SerializedName("vendorId")
    private String vendorId;

    public String getRole() {
        return role;
    }

    public String getLowerCaseVendorId() {
        // Lowercases with the default locale and passes null through, so ABC12 becomes abc12 and a
        // missing id stays null.
        return (null != vendorId) ? vendorId.toLowerCase() : null;
    }

}
