package com.taldavo.android.member.entities.user;

/**
 * A person's gender.
 */
public enum Gender {
    /**
     * Renaming a constant changes its name(), which anything storing it would see.
     */
    MALE,
    FEMALE
}
