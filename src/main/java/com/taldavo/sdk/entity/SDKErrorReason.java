package com.taldavo.sdk.entity;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reason of an error: a description of what went wrong and a suggestion of what to do.
 */
public class SDKErrorReason extends AbsParcelableEntity {

    /**
     * Android rebuilds the object from a Parcel through this field, so it must stay public, static
     * and named CREATOR.
     */
    public static final AbsParcelableEntity.EntityCreator<SDKErrorReason> CREATOR = new AbsParcelableEntity.EntityCreator<>(SDKErrorReason.class);

    /**
     * The JSON key comes from SerializedName, so renaming the field leaves the key unchanged.
     */
    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("suggestion")
    private String suggestion;

    public String getDescription() {
        return description;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
