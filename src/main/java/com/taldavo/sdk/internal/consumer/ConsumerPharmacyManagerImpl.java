/*
 * Reads and changes a consumer's preferred pharmacy and shipping address, and searches pharmacies
 * by place or by coordinates. Calls tied to a consumer take a named link ("pharmacies", "pharmacy"
 * or "shipping") from the consumer and authenticate it as the user. After Validator.validateAll
 * checks, they queue a ConsumerAPI request with the caller's callback wrapped in RestCallback.
 * Searches instead use the SDK's base links with anonymous auth through ConfigurationAPI, so the
 * overloads that take a consumer only forward. Field errors go to onValidationFailure and no
 * request is sent, while auth, link and coordinate problems are handled by Validator.validateAll.
 */
package com.taldavo.sdk.internal.consumer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.exception.ValidationException;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation for {@link ConsumerPharmacyManager}
 *
 */

public class ConsumerPharmacyManagerImpl extends BaseManager implements ConsumerPharmacyManager {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String LOG_TAG = "com.taldavo.sdk.internal.c.e";

    public ConsumerPharmacyManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    @Override
    public void getConsumerPharmacies(@NonNull Consumer consumer,
                                      @NonNull SDKCallback<List<Pharmacy>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getConsumerPharmacies starting");

        // The cast requires a Consumer that is an SDK entity with links; otherwise it throws
        // ClassCastException.
        AbsSDKEntity consumerImpl = (AbsSDKEntity) consumer;
        String pharmaciesUrl = consumerImpl.getLink("pharmacies").getUrl();

        // api
        String endpoint = userAuth(pharmaciesUrl);
        // Only the auth value is checked for this call, before the API client is built.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(endpoint));
        final ConsumerAPI api = serviceFactory.getJsonApi(pharmaciesUrl, ConsumerAPI.class);

        api.getConsumerPharmacies(endpoint, endpoint(pharmaciesUrl)).enqueue(new RestCallback<>(callback));
    }

    @Override
    public void getConsumerPharmacy(@NonNull Consumer consumer, @NonNull SDKCallback<Pharmacy, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getConsumerPharmacy starting");

        AbsSDKEntity consumerImpl = (AbsSDKEntity) consumer;
        String pharmacyLink = consumerImpl.getLink("pharmacy").getUrl();

        // api
        final String endpoint = userAuth(pharmacyLink);
        // Both the user auth and link support for "pharmacy" are checked before the request is
        // queued.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(endpoint),
                new Validator.LinkSupportCheck(consumerImpl, "pharmacy"));
        final ConsumerAPI api = serviceFactory.getJsonApi(pharmacyLink, ConsumerAPI.class);

        api.getConsumerPharmacy(endpoint, endpoint(pharmacyLink)).enqueue(new RestCallback<>(callback));
    }

    @Override
    public void getPharmacies(@NonNull Consumer consumer, @Nullable String city, @Nullable String address,
                              @Nullable State state, @Nullable String zipCode,
                              @NonNull SDKValidatedCallback<List<Pharmacy>, SDKError> callback) {
        // The consumer is not used. The four search values are forwarded in order to the place
        // search, which needs no logged-in user.
        getPharmacies(city, address, state, zipCode, callback);
    }

    /**
     * The {@link Consumer} is not used here; the search only needs the coordinates.
     */
    @Override
    public void getPharmacies(@NonNull Consumer consumer, float latitude, float longitude, int radius,
                              boolean isMailOrder, @NonNull SDKCallback<List<Pharmacy>, SDKError> callback) {
        getPharmacies(latitude, longitude, radius, isMailOrder, callback);
    }

    @Override
    public void getShippingAddress(@NonNull Consumer consumer, @NonNull SDKCallback<Address, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getShippingAddress starting");

        AbsSDKEntity consumerImpl = (AbsSDKEntity) consumer;
        String shippingLink = consumerImpl.getLink("shipping").getUrl();

        // api
        final String endpoint = userAuth(shippingLink);
        // The same two checks as the pharmacy reads, applied to the "shipping" link.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(endpoint),
                new Validator.LinkSupportCheck(consumerImpl, "shipping"));
        final ConsumerAPI api = serviceFactory.getJsonApi(shippingLink, ConsumerAPI.class);

        api.getShippingAddress(endpoint, endpoint(shippingLink)).enqueue(new RestCallback<>(callback));
    }

    @Override
    public List<State> getValidPharmacyStates(@NonNull final Country country) {
        // Pharmacy and shipping states come from the same country-with-states lookup, so both
        // methods return the same list for a given country.
        return getSdk().getCountryWithStates(country).getStates();
    }

    @Override
    public List<State> getValidShippingStates(@NonNull Country country) {
        return getSdk().getCountryWithStates(country).getStates();
    }

    @Override
    public void updateConsumerPharmacy(@NonNull Consumer consumer, @NonNull Pharmacy pharmacy,
                                       @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "updateConsumerPharmacy starting");

        AbsSDKEntity consumerImpl = (AbsSDKEntity) consumer;
        String pharmacyLink = consumerImpl.getLink("pharmacy").getUrl();

        // api
        final String endpoint = userAuth(pharmacyLink);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(endpoint),
                new Validator.LinkSupportCheck(consumerImpl, "pharmacy"));
        final ConsumerAPI api = serviceFactory.getJsonApi(pharmacyLink, ConsumerAPI.class);

        // The server receives only the pharmacy's encrypted id. The cast requires the Pharmacy to
        // be an AbsIdEntity, and the callback receives no value on success.
        String pharmacyId = ((AbsIdEntity) pharmacy).getId().getEncryptedId();
        api.updateConsumerPharmacy(endpoint, endpoint(pharmacyLink), pharmacyId)
                .enqueue(new RestCallback<>(callback));
    }

    @Override
    public void updateShippingAddress(@NonNull Consumer consumer, @NonNull Address address,
                                      @NonNull SDKValidatedCallback<Address, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "updateShippingAddress starting");

        AbsSDKEntity consumerImpl = (AbsSDKEntity) consumer;
        String shippingLink = consumerImpl.getLink("shipping").getUrl();

        // api
        final String endpoint = userAuth(shippingLink);
        // The auth and link checks run before the address is validated, so those failures come
        // first even for an invalid address.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(endpoint),
                new Validator.LinkSupportCheck(consumerImpl, "shipping"));

        // validate first
        Map<String, String> fieldErrors = new HashMap<>();
        // The SDK's shared address rules fill the map, and any entry at all blocks the request.
        getSdk().validateAddress(address, fieldErrors);

        if (!fieldErrors.isEmpty()) {
            callback.onValidationFailure(fieldErrors);
        } else {
            final ConsumerAPI api = serviceFactory.getJsonApi(shippingLink, ConsumerAPI.class);

            // An address without a state sends a null state code rather than failing.
            String stateCode = null;
            if (address.getState() != null)
                stateCode = address.getState().getCode();

            // the address is sent as individual fields
            api.updateShippingAddress(endpoint, endpoint(shippingLink), address.getAddress1(),
                    address.getAddress2(), address.getCity(), stateCode, address.getZipCode())
                    .enqueue(new RestCallback<>(callback));
        }
    }

    @Override
    public void getPharmacies(@Nullable String city, @Nullable String state, @Nullable State usState, @Nullable String zipCode,
                              @NonNull SDKValidatedCallback<List<Pharmacy>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPharmacies (city/state/zip) starting");

        String link = getSdk().getBaseLink("pharmacySearch").getUrl();

        Map<String, String> validationErrors = new HashMap<>();
        // Of the search values, only the zip code is validated here; city and the state text pass
        // through unchecked.
        Validator.validateZipCode(false, null, zipCode, validationErrors);
        if (!validationErrors.isEmpty()) {
            AppLogger.warn(LOG_TAG, "getPharmacies (city/state/zip) validation failed with " +
                    validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
        } else {
            // get the code if state is there
            String usStateCode = null;
            // A missing State object is sent as a null code, so the search can run on city or zip
            // alone.
            if (usState != null)
                usStateCode = usState.getCode();

            final ConfigurationAPI api = serviceFactory.getJsonApi(link, ConfigurationAPI.class);
            // Anonymous auth lets this search run without a signed-in consumer.
            api.getPharmacies(anonymousAuth(), endpoint(link), city, state, usStateCode, zipCode)
                    .enqueue(new RestCallback<>(callback));
        }
    }

    /**
     * Does not require a Consumer; the search uses anonymous authentication and the coordinates.
     */
    @Override
    public void getPharmacies(float latitude, float longitude, int radius, boolean isMailOrder,
                              @NonNull SDKCallback<List<Pharmacy>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPharmacies (lat/long) starting");

        String pharmaciesNearMeLink = getSdk().getBaseLink("pharmaciesNearMe").getUrl();

        // checks latitude, longitude and radius ranges
        NearMeValidator check = new NearMeValidator(latitude, longitude, radius);

        // run the check to throw an exception if necessary
        Validator.validateAll(check);

        // call with the base link if valid
        final ConfigurationAPI api = serviceFactory.getJsonApi(pharmaciesNearMeLink, ConfigurationAPI.class);
        // Reached only if the check above passes; the isMailOrder flag is forwarded unchanged.
        api.getPharmacies(anonymousAuth(), endpoint(pharmaciesNearMeLink), latitude, longitude, radius, isMailOrder)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * Extension to handle this validation
     */
    static class NearMeValidator extends Validator.ValidationCheck {

        /**
         * The values under test, fixed when the validator is built.
         */
        final float latitude;
        final float longitude;
        final int radius;

        /**
         * Written by isValid and read by getFailureMessage. They default to false, so asking for
         * the message before isValid runs would list all three values as invalid.
         */
        boolean latitudeValid;
        boolean longitudeValid;
        boolean radiusValid;

        NearMeValidator(float latitude, float longitude, int radius) {
            // No field name is passed to the base check, because this check builds its own
            // message.
            super(null);
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        @Override
        public RuntimeException toException() {
            // The ValidationException carries the combined message, so every invalid value is
            // reported at once.
            return new ValidationException(getFailureMessage());
        }

        @Override
        public String getFailureMessage() {
            // Example: latitude 95 and radius 60 give "Invalid Latitude - 95.0 : Must be between
            // -90 and 90. Invalid Radius - 60 : Must be greater than 0 and no more than 50."
            StringBuilder message = new StringBuilder();
            if (!latitudeValid) {
                message.append("Invalid Latitude - ").append(latitude).append(" : Must be between -90 and 90.");
            }

            if (!longitudeValid) {
                if (message.length() != 0)
                    message.append(" ");

                message.append("Invalid Longitude - ").append(longitude).append(" : Must be between -180 and 180.");
            }

            if (!radiusValid) {
                if (message.length() != 0)
                    message.append(" ");

                message.append("Invalid Radius - ").append(radius).append(" : Must be greater than 0 and no more than 50.");
            }

            return message.toString();
        }

        @Override
        public boolean isValid() {
            // The bounds are inclusive: -90 and 90 pass, 90.5 fails. A NaN value fails every
            // comparison, so it is also invalid.
            latitudeValid = (latitude <= 90 && latitude >= -90);
            longitudeValid = (longitude <= 180 && longitude >= -180);
            // A radius must be from 1 to 50: 0 and 51 fail, and 50 passes.
            radiusValid = (radius > 0 && radius <= 50);

            // All three flags are set before the result is combined, so the message can report
            // every failing value.
            return latitudeValid && longitudeValid && radiusValid;
        }
    }
}
