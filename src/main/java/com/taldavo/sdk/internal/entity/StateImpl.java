/*
 * A state or province with its code and a legal-residence flag, equal to another StateImpl by code
 * alone, so the flag plays no part in equality or hashing.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link State}.
 */
public class StateImpl extends AbsHashableEntity implements State {

    public static final AbsParcelableEntity.EntityCreator<StateImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(StateImpl.class);

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The JSON key is isLegalResidence; a missing key leaves the flag false.
     */
    @Expose
    @SerializedName("isLegalResidence")
    private boolean legalResidence;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public boolean isLegalResidence() {
        return legalResidence;
    }

    @Override
    protected Object[] getHashable() {
        return new Object[] { code };
    }
}
