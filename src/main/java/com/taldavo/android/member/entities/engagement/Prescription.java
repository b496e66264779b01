package com.taldavo.android.member.entities.engagement;

/**
 * A prescription written during a visit.
 */
public class Prescription {

    private String desc;
    /**
     * Instructions and description are separate; either may be null.
     */
    private String instructions;

    public String getDesc() {
        return desc;
    }

    public String getInstructions() {
        return instructions;
    }
}
