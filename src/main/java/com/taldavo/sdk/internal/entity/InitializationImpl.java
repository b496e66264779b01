/*
 * Carries the reference lists from one server response, read by Gson into typed lists, each
 * returned as read and null when its key is absent. Only the states are derived: they are gathered
 * on request from the countries rather than sent on their own.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.internal.entity.billing.CreditCardTypeImpl;
import com.taldavo.sdk.internal.entity.consumer.PlatformTypeImpl;
import com.taldavo.sdk.internal.entity.consumer.ReminderOptionImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The reference data the SDK reads at initialization: the system configuration, the countries with their states,
 * the languages, the credit card, platform and provider types and the reminder options.
 */
public class InitializationImpl extends AbsSDKEntity {

    /**
     * Rebuilds the whole reference set, nested lists included, from the parcel's JSON string.
     */
    public static final AbsParcelableEntity.EntityCreator<InitializationImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(InitializationImpl.class);

    @Expose
    @SerializedName("systemConfiguration")
    private SystemConfigurationImpl systemConfiguration;

    @Expose
    @SerializedName("countries")
    private List<CountryImpl> countries;

    @Expose
    @SerializedName("languages")
    private List<LanguageImpl> languages;

    @Expose
    @SerializedName("creditCardTypes")
    private List<CreditCardTypeImpl> creditCardTypes;

    @Expose
    @SerializedName("platformTypes")
    private List<PlatformTypeImpl> platformTypes;

    @Expose
    @SerializedName("providerTypes")
    private List<ProviderTypeImpl> providerTypes;

    @Expose
    @SerializedName("reminderOptions")
    private List<ReminderOptionImpl> reminderOptions;

    public SystemConfigurationImpl getSystemConfiguration() {
        return systemConfiguration;
    }

    public List<CountryImpl> getCountries() {
        return countries;
    }

    /**
     * @return the states of all countries
     */
    public List<State> getStates() {
        // Each call builds a new list in country order, so changes to it do not reach the
        // countries; with no countries it is empty, never null. For example, countries with two
        // states, null states and one state give a list of three.
        final List<State> states = new ArrayList<>();
        if (countries != null) {
            for (CountryImpl country : countries) {
                // A country whose JSON had no states contributes nothing instead of making addAll
                // fail.
                if (country.getStates() != null) {
                    states.addAll(country.getStates());
                }
            }
        }
        return states;
    }

    public List<LanguageImpl> getLanguages() {
        return languages;
    }

    public List<CreditCardTypeImpl> getCreditCardTypes() {
        return creditCardTypes;
    }

    public List<PlatformTypeImpl> getPlatformTypes() {
        return platformTypes;
    }

    public List<ProviderTypeImpl> getProviderTypes() {
        return providerTypes;
    }

    public List<ReminderOptionImpl> getReminderOptions() {
        return reminderOptions;
    }
}
