package com.taldavo.sdk.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * A consumer: the owner of an account, or one of their dependents.
 */
public interface Consumer extends SDKEntity {

    String getFirstName();

    @Nullable
    String getMiddleInitial();

    @Nullable
    String getMiddleName();

    String getLastName();

    /**
     * @return the first and last name
     */
    String getFullName();

    String getEmail();

    String getPhone();

    /**
     * A date without time of day; see SDKLocalDate.
     */
    SDKLocalDate getDob();

    String getGender();

    /**
     * Null when the consumer has no gender identity on record.
     */
    @Nullable
    GenderIdentity getGenderIdentity();

    /**
     * Null when no address is on record.
     */
    @Nullable
    Address getAddress();

    /**
     * @return the type of the consumer's account, "HP" for one held through a health plan
     */
    String getConsumerType();

    /**
     * True for a dependent, false for the owner of an account.
     */
    boolean isDependent();
}
