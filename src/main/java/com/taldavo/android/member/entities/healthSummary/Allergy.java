package com.taldavo.android.member.entities.healthSummary;

/**
 * An allergy of the member's {@link HealthSummary}.
 */
public class Allergy extends HealthSummaryItem {
}
