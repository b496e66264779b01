package com.taldavo.android.member.entities.provider.info;

/**
 * Where a provider went to school.
 */
public class Education {

    private String schoolName;
    /**
     * A boxed Long, so it is null when unset, and unboxing it then throws NullPointerException.
     */
    private Long gradYear;

    /**
     * @return the time of graduation in milliseconds
     */
    public Long getGradYear() {
        return gradYear;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
