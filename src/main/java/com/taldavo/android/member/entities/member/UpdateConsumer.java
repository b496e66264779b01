/*
 * Collects the edits to send for a member's account. Callers fill it through setters, and since it
 * has no getters, the values are read back only by code that reads the fields directly, such as a
 * serializer. Any field whose setter is never called stays null.
 */
package com.taldavo.android.member.entities.member;

/**
 * The changes to the member's account sent when the member edits it.
 */
public class UpdateConsumer {

    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    /**
     * A key String, where Member holds a GenderIdentity object, so the caller passes the key
     * rather than the object.
     */
    private String genderIdentityKey;
    /**
     * Named phone here, while Member uses phoneNumber, so the value has to be carried across
     * explicitly.
     */
    private String phone;
    private String email;
    private String governmentId;
    private String dob;
    private String address1;
    private String address2;
    private String city;
    private String zipCode;
    /**
     * addressState and addressCountry are Strings, unlike the State and Country objects that
     * Member keeps, so a caller turns those objects into text before setting them.
     */
    private String addressState;
    private String addressCountry;
    /**
     * Both passwords travel in the same object as the profile edits, and they stay null when left
     * unset.
     */
    private String currentPassword;
    private String newPassword;

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderIdentityKey(String genderIdentityKey) {
        this.genderIdentityKey = genderIdentityKey;
    }

    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
