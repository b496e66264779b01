package com.taldavo.android.member.entities.engagement;

/**
 * A follow-up the provider set at the end of a visit.
 */
public class AgendaItem {

    private String type;
    /**
     * Free text; may be null when the data leaves it out.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * @return the kind of follow-up
     */
    public String getType() {
        return type;
    }
}
