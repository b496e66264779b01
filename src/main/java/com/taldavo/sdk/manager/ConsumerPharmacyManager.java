package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;

import java.util.List;

/**
 * Manager for the Consumer's pharmacy and shipping address.
 */
public interface ConsumerPharmacyManager {

    /**
     * Get the Consumer's pharmacies.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the pharmacies
     */
    void getConsumerPharmacies(@NonNull Consumer consumer, @NonNull SDKCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Get the Consumer's preferred pharmacy.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the pharmacy
     */
    void getConsumerPharmacy(@NonNull Consumer consumer, @NonNull SDKCallback<Pharmacy, SDKError> callback);

    /**
     * Search pharmacies by address.
     *
     * @param consumer the Consumer
     * @param city     the city
     * @param address  the address
     * @param state    the state
     * @param zipCode  the zip code
     * @param callback a callback to deliver the pharmacies
     */
    void getPharmacies(@NonNull Consumer consumer, @Nullable String city, @Nullable String address, @Nullable State state,
                       @Nullable String zipCode, @NonNull SDKValidatedCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Search pharmacies near a location.
     *
     * @param consumer    the Consumer
     * @param latitude    the latitude
     * @param longitude   the longitude
     * @param radius      the radius in miles
     * @param isMailOrder true for mail order pharmacies
     * @param callback    a callback to deliver the pharmacies
     */
    void getPharmacies(@NonNull Consumer consumer, float latitude, float longitude, int radius, boolean isMailOrder,
                       @NonNull SDKCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Search pharmacies by address.
     *
     * @param city     the city
     * @param state    the address
     * @param usState  the state
     * @param zipCode  the zip code
     * @param callback a callback to deliver the pharmacies
     */
    void getPharmacies(@Nullable String city, @Nullable String state, @Nullable State usState, @Nullable String zipCode,
                       @NonNull SDKValidatedCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Search pharmacies near a location.
     *
     * @param latitude    the latitude
     * @param longitude   the longitude
     * @param radius      the radius in miles
     * @param isMailOrder true for mail order pharmacies
     * @param callback    a callback to deliver the pharmacies
     */
    void getPharmacies(float latitude, float longitude, int radius, boolean isMailOrder,
                       @NonNull SDKCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Get the Consumer's shipping address.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the address
     */
    void getShippingAddress(@NonNull Consumer consumer, @NonNull SDKCallback<Address, SDKError> callback);

    /**
     * Get the states valid for a pharmacy search.
     *
     * @param country the country
     * @return the states
     */
    List<State> getValidPharmacyStates(@NonNull Country country);

    /**
     * Get the states valid for a shipping address.
     *
     * @param country the country
     * @return the states
     */
    List<State> getValidShippingStates(@NonNull Country country);

    /**
     * Set the Consumer's preferred pharmacy.
     *
     * @param consumer the Consumer
     * @param pharmacy the pharmacy
     * @param callback a callback to deliver the result of the call
     */
    void updateConsumerPharmacy(@NonNull Consumer consumer, @NonNull Pharmacy pharmacy, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Update the Consumer's shipping address.
     *
     * @param consumer the Consumer
     * @param address  the address
     * @param callback a callback to deliver the address
     */
    void updateShippingAddress(@NonNull Consumer consumer, @NonNull Address address,
                               @NonNull SDKValidatedCallback<Address, SDKError> callback);
}
