package com.taldavo.android.member.entities.engagement;

/**
 * A diagnosis made during a visit.
 */
public class Diagnose {

    /**
     * The only field; may be null when absent.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }
}
