/*
 * Gives conditions the same behavior as allergies through MedicalHistoryItems:
 * getSelectedConditionIds collects term ids of selected items, and hasModifiedConditions is true
 * as soon as one item reports a change.
 */
package com.taldavo.android.member.entities.engagement;

import java.util.List;

/**
 * The medical conditions the member reviews for a visit.
 */
public class Conditions extends MedicalHistoryItems {

    public static final AbsParcelableCreator<Conditions> CREATOR = new AbsParcelableCreator<>(Conditions.class);

    public Conditions(List<MedicalHistoryItem> conditions) {
        super(conditions);
    }

    public List<MedicalHistoryItem> getConditions() {
        return getItems();
    }

    public String[] getSelectedConditionIds() {
        return getSelectedIds();
    }

    public boolean hasModifiedConditions() {
        return hasModified();
    }
}
