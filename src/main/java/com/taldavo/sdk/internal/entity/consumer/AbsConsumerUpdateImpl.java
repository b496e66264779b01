package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Set;

/**
 * Base implementation of {@link AbsConsumerUpdate}.
 */
public abstract class AbsConsumerUpdateImpl extends BaseConsumerUpdateImpl implements AbsConsumerUpdate {

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("address")
    private AddressImpl address;

    @Expose
    @SerializedName("preferredLocale")
    private Locale preferredLocale;

    /**
     * @param preferredLocale the locale the consumer starts with
     */
    protected AbsConsumerUpdateImpl(Locale preferredLocale) {
        // Email and address stay null; only the locale is set.
        this.preferredLocale = preferredLocale;
    }

    /**
     * @param consumer        the consumer to update
     * @param editableFields  the fields that may be changed for a consumer of type HP
     * @param preferredLocale the locale the consumer starts with
     */
    protected AbsConsumerUpdateImpl(Consumer consumer, @Nullable Set<String> editableFields, Locale preferredLocale) {
        super(consumer, editableFields);
        email = consumer.getEmail();
        // Accepts only an AddressImpl or null. Any other Address implementation throws
        // ClassCastException.
        address = (AddressImpl) consumer.getAddress();
        // The locale comes from the argument, not from the consumer.
        this.preferredLocale = preferredLocale;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public void setAddress(Address address) {
        // Same rule as the constructor: an Address not made by the SDK throws ClassCastException.
        this.address = (AddressImpl) address;
    }

    @Override
    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    @Override
    public void setPreferredLocale(Locale preferredLocale) {
        this.preferredLocale = preferredLocale;
    }
}
