package com.taldavo.android.member.entities.healthSummary;

/**
 * An immunization of the member's {@link HealthSummary}.
 */
public class Immunization extends HealthSummaryItem {
}
