package com.taldavo.android.member.entities.healthSummary;

/**
 * An item of the member's {@link HealthSummary}.
 */
public abstract class HealthSummaryItem {

    /**
     * The only field shared by all items; Medication alone adds a detail.
     */
    private String name;

    public String getName() {
        return name;
    }
}
