package com.taldavo.android.member.entities.healthSummary;

/**
 * A condition of the member's {@link HealthSummary}.
 */
public class Condition extends HealthSummaryItem {
}
