/*
 * Holds the details known about a member before enrollment is finished, and exposes them through
 * getters only. With no setters and no constructor beyond the default, the fields are filled only
 * by code that writes them directly, and a fresh instance returns null everywhere.
 */
package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.states.State;

/**
 * What is known of a member whose enrollment has not been completed.
 */
public class UnenrolledMember extends AbsParcelableEntity {

    public static final AbsParcelableCreator<UnenrolledMember> CREATOR = new AbsParcelableCreator<>(UnenrolledMember.class);

    private String firstName;
    private String middleName;
    private String middleInitial;
    private String lastName;
    private String dob;
    private String email;
    private String phoneNumber;
    private String governmentId;
    /**
     * A State object, unlike the String code that ShippingContainer keeps; dob stays an unparsed
     * String.
     */
    private State state;

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public State getState() {
        return state;
    }
}
