package com.taldavo.sdk.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;

import java.util.Locale;

/**
 * The details of a consumer with an account of their own, as entered to enroll or update it.
 */
public interface AbsConsumerUpdate extends BaseConsumerUpdate {

    String getEmail();

    void setEmail(String email);

    /**
     * Null when no address is given.
     */
    @Nullable
    Address getAddress();

    void setAddress(@Nullable Address address);

    /**
     * Null leaves the locale unset; getSupportedLocalesAsString lists the supported ones.
     */
    @Nullable
    Locale getPreferredLocale();

    void setPreferredLocale(@Nullable Locale preferredLocale);
}
