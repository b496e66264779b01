/*
 * Wraps a list of PracticeSpecialty entries read from a JSON key named specialties. It has a
 * no-arg constructor for deserialization and one that takes the list directly.
 */
package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class to represent a list of practice specialties.
 */
public class PracticeSpecialties extends AbsEntity {
    public static final AbsParcelableEntity.AbsParcelableCreator<PracticeSpecialties> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(
        PracticeSpecialties.class);

    /**
     * Gson uses this no-arg constructor when present, leaving the list null until the specialties
     * key fills it.
     */
    public PracticeSpecialties() { /* No-op */ }

    /**
     * Maps the JSON key specialties onto this differently named field. The field can be renamed
     * freely, but the annotation value must match the payload key.
     */
    @SerializedName("specialties")
    private List<PracticeSpecialty> practiceSpecialties;

    public List<PracticeSpecialty> getPracticeSpecialties() {
        return practiceSpecialties;
    }

    public void setPracticeSpecialties(final List<PracticeSpecialty> practiceSpecialties) {
        this.practiceSpecialties = practiceSpecialties;
    }

    /**
     * Constructor for instantiating PracticeSpecialties.
     */
    public PracticeSpecialties(final List<PracticeSpecialty> practiceSpecialties) {
        // Stores the given list itself, not a copy, so later changes to that list show through the
        // getter.
        this.practiceSpecialties = practiceSpecialties;
    }
}
