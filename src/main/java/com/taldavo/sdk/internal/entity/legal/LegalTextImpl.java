package com.taldavo.sdk.internal.entity.legal;

import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link LegalText}. A legal text listed in an entity has the link "getText" to its body; the body
 * itself carries the text.
 */
public class LegalTextImpl extends AbsIdEntity implements LegalText {

    public static final AbsParcelableEntity.EntityCreator<LegalTextImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(LegalTextImpl.class);

    /**
     * Null when the server omits legalText.
     */
    @Expose
    @SerializedName("legalText")
    private String legalText;

    public String getLegalText() {
        return legalText;
    }
}
