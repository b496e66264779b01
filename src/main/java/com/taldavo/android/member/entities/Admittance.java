package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Whether a member may see a provider: the reason a visit is blocked ("noRelationship", "other")
 * and any warning ("poolConstrained").
 * </p>
 */
public class Admittance extends AbsParcelableEntity {

    /**
     * Android finds the creator through this public static field named CREATOR when unparceling.
     */
    public static final AbsParcelableCreator<Admittance> CREATOR = new AbsParcelableCreator<>(Admittance.class);

    @Expose
    private String blockReason;
    @Expose
    private String warning;

    public String getBlockReason() {
        return blockReason;
    }

    public String getWarning() {
        return warning;
    }
}
