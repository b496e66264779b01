package com.taldavo.android.member.entities.healthSummary;

/**
 * A medication of the member's {@link HealthSummary}.
 */
public class Medication extends HealthSummaryItem {

    /**
     * Extra text beyond the name; may be null when not supplied.
     */
    private String detail;

    public String getDetail() {
        return detail;
    }
}
