package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reference to a stored attachment: its file name and the link "getAttachment" that fetches it.
 */
public class AttachmentReferenceImpl extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<AttachmentReferenceImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(AttachmentReferenceImpl.class);

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * There is no setter. Gson fills the name when the reference is parsed or read from a parcel.
     */
    public String getName() {
        return name;
    }
}
