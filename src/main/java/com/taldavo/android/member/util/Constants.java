package com.taldavo.android.member.util;

/**
 * Request codes and default values shared by several screens.
 */
public class Constants {

    // request codes of the activities started for a result
    public static final int ADD_DEPENDENT_REQUEST = 1;
    public static final int CHOOSE_WHO_REQUEST = 2;

    // years added to today for the date first shown by a date picker
    public static final Integer YEAR_OF_BIRTH_OFFSET_DEFAULT = 0;
    /**
     * A member's picker opens 18 years before today, while a dependent's opens on today.
     */
    public static final Integer YEAR_OF_BIRTH_OFFSET_MEMBER = -18;
    public static final Integer YEAR_OF_BIRTH_OFFSET_DEPENDENT = 0;
}
