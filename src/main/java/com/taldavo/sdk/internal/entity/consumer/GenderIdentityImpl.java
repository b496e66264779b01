/*
 * Holds a gender option as a key plus display text, filled by Gson from JSON or through the two
 * setters. Only the key is handed to the parent's hashing.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.consumer.GenderIdentity;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link GenderIdentity}.
 */
public class GenderIdentityImpl extends AbsHashableEntity implements GenderIdentity {
    
    public static final AbsParcelableEntity.EntityCreator<GenderIdentityImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(GenderIdentityImpl.class);
    
    @SerializedName("genderKey")
    @Expose
    private String genderKey;
    
    @SerializedName("genderText")
    @Expose
    private String genderText;
    
    /**
     * Returns whatever Gson or setGenderKey last stored.
     */
    @NonNull
    @Override
    public String getGenderKey() {
        return genderKey;
    }
    
    @NonNull
    @Override
    public String getGenderText() {
        return genderText;
    }
    
    /**
     * Supplies only genderKey to the parent's hashing, so genderText plays no part in it.
     */
    @Override
    protected Object[] getHashable() {
        return new Object[] { genderKey };
    }
    
    /**
     * Returns the display text, the same value as getGenderText, rather than the key.
     */
    @Override
    public String getName() {
        return genderText;
    }
    
    @Override
    public void setGenderKey(final String genderKey) {
        this.genderKey = genderKey;
    }
    
    @Override
    public void setGenderText(final String genderText) {
        this.genderText = genderText;
    }
}
