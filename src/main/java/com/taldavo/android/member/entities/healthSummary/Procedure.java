package com.taldavo.android.member.entities.healthSummary;

/**
 * A procedure of the member's {@link HealthSummary}.
 */
public class Procedure extends HealthSummaryItem {
}
