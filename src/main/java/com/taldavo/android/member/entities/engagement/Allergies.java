/*
 * Names the allergy view of MedicalHistoryItems: each method forwards to the base class, so
 * selected ids come back as term ids of selected items, and as an empty array when the list is
 * null.
 */
package com.taldavo.android.member.entities.engagement;

import java.util.List;

/**
 * The allergies the member reviews for a visit.
 */
public class Allergies extends MedicalHistoryItems {

    public static final AbsParcelableCreator<Allergies> CREATOR = new AbsParcelableCreator<>(Allergies.class);

    public Allergies(List<MedicalHistoryItem> allergies) {
        super(allergies);
    }

    public List<MedicalHistoryItem> getAllergies() {
        return getItems();
    }

    public String[] getSelectedAllergyIds() {
        return getSelectedIds();
    }

    public boolean hasModifiedAllergies() {
        return hasModified();
    }
}
