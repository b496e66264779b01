package com.taldavo.sdk.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * The personal details of a consumer or dependent, as entered to enroll or update it.
 */
public interface BaseConsumerUpdate extends SDKEntity {

    String getFirstName();

    void setFirstName(String firstName);

    /**
     * The middle initial and the middle name are separate fields, and either may be null.
     */
    @Nullable
    String getMiddleInitial();

    void setMiddleInitial(@Nullable String middleInitial);

    @Nullable
    String getMiddleName();

    void setMiddleName(@Nullable String middleName);

    String getLastName();

    void setLastName(String lastName);

    /**
     * SDKLocalDate does not check itself, so call isValidDate before setting it.
     */
    SDKLocalDate getDob();

    void setDob(SDKLocalDate dob);

    /**
     * @return the gender, or the biological sex where gender support is enabled
     */
    String getGender();

    /**
     * Holds the biological sex where gender support is enabled.
     */
    void setGender(String gender);

    @Nullable
    String getGenderIdentityKey();

    /**
     * Null when no gender identity is given.
     */
    void setGenderIdentityKey(@Nullable String genderIdentityKey);

    /**
     * @param fieldName the name of a field, e.g. "firstName"
     * @return true if the field may be changed
     */
    boolean isEditable(String fieldName);
}
