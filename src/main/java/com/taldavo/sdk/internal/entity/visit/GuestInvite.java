package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An invitation of a guest to a video visit.
 */
public class GuestInvite extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<GuestInvite> CREATOR = new AbsParcelableEntity.EntityCreator<>(GuestInvite.class);

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Primitive: an absent "isActive" reads as false, so such an invitation counts as no longer
     * usable.
     */
    @Expose
    @SerializedName("isActive")
    private boolean active;

    public String getEmail() {
        return email;
    }

    /**
     * @return true while the invitation may still be used
     */
    public boolean isActive() {
        return active;
    }
}
