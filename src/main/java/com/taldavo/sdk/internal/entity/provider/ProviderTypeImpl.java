/*
 * A provider type made of a code and a display name. The code alone is passed to AbsHashableEntity
 * through getHashable, and toString returns that code rather than the name.
 */
package com.taldavo.sdk.internal.entity.provider;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link ProviderType}. Its string form is its code, as sent in searches.
 */
public class ProviderTypeImpl extends AbsHashableEntity implements ProviderType {

    public static final AbsParcelableEntity.EntityCreator<ProviderTypeImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ProviderTypeImpl.class);

    /**
     * The code sent in searches; it is also the only value getHashable gives.
     */
    @Expose
    @SerializedName("typeCode")
    private String typeCode;

    @Expose
    @SerializedName("name")
    private String name;

    public String getTypeCode() {
        return typeCode;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Only typeCode is listed, so the display name plays no part in what AbsHashableEntity
     * receives.
     */
    @Override
    protected Object[] getHashable() {
        return new Object[] { typeCode };
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the code, not the display name: a type with code "X" and name "Y" prints as "X".
        return typeCode;
    }
}
