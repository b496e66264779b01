/*
 * Holds the member's health summary as five arrays of items, one per category. Nothing here
 * filters or merges them, and with no setters the arrays are filled only by code that writes the
 * fields directly.
 */
package com.taldavo.android.member.entities.healthSummary;

/**
 * The member's health summary: conditions, medications, allergies, immunizations and procedures.
 */
public class HealthSummary {

    private Condition[] conditions;
    private Medication[] medications;
    private Allergy[] allergies;
    private Immunization[] immunizations;
    private Procedure[] procedures;

    public Allergy[] getAllergies() {
        return allergies;
    }

    public Condition[] getConditions() {
        return conditions;
    }

    public Immunization[] getImmunizations() {
        return immunizations;
    }

    public Medication[] getMedications() {
        return medications;
    }

    public Procedure[] getProcedures() {
        return procedures;
    }
}
