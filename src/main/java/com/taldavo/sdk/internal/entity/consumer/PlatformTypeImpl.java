/*
 * Holds a platform type as a name and a localized display name, both filled by Gson from JSON and
 * exposed through read-only getters.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.PlatformType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of PlatformType.
 * 
 * @see PlatformType
 */
public class PlatformTypeImpl extends AbsSDKEntity implements PlatformType {
    
    public static final AbsParcelableEntity.EntityCreator<PlatformTypeImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(PlatformTypeImpl.class);
    
    /**
     * getName returns this field. The localized text comes only from getLocalizedDisplayName.
     */
    @SerializedName("name")
    @Expose
    private String name;
    
    @SerializedName("localizedDisplayName")
    @Expose
    private String localizedDisplayName;
    
    @Override
    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }
    
    @Override
    public String getName() {
        return name;
    }
    
}
