package com.taldavo.sdk;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.entity.consumer.PlatformType;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.exception.UnsupportedLocaleException;
import com.taldavo.sdk.logging.AWSDKLogger;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.ConsumerManager;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.sdk.manager.VisitManager;
import com.taldavo.sdk.util.CreditCardUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is the core SDK object. Before you can use the SDK, you must call {@link #initialize(Map, SDKCallback)}
 * with the appropriate parameter values. Upon a successful return, you can make SDK API calls.
 */
public interface AWSDK {

    /**
     * Indexes to identify parameters that can be passed to {@link #initialize(Map, SDKCallback)}.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InitParam {
        /**
         * Base URL of the RESTful service.
         */
        int BaseServiceUrl = 0;
        /**
         * API key to use for RESTful calls.
         */
        int ApiKey = 1;
        /**
         * {@link Uri} object that identifies the calling Activity's launch Intent.
         */
        int LaunchIntentData = 2;
        /**
         * A {@link String} that identifies the caller.
         */
        int CallerId = 3;
    }

    /**
     * Initialize the SDK.
     *
     * @param params   required params; use the key/value pairs below:
     *                 <ul>
     *                     <li>{@link InitParam#BaseServiceUrl}: String that contains the base URL of the RESTful services</li>
     *                     <li>{@link InitParam#ApiKey}: String that contains the API key for the RESTful services</li>
     *                     <li>{@link InitParam#LaunchIntentData}: {@link Uri} object that identifies the calling Activity's
     *                     launch Intent</li>
     *                     <li>{@link InitParam#CallerId}: String that identifies the caller</li>
     * </ul>
     * @param callback a callback to deliver the result of the call.
     * @throws AWSDKInitializationException if the SDK cannot be initialized
     */
    void initialize(@NonNull Map<Integer, Object> params, @NonNull SDKCallback<Void, SDKError> callback) throws AWSDKInitializationException;

    /**
     * Check if the SDK is initialized.
     * @return true if the SDK has been initialized.
     */
    boolean isInitialized();

    /**
     * Return the permissions required by the SDK.
     * @return an array of the permissions required by the SDK
     */
    @NonNull
    String[] getRequiredPermissions();

    /**
     * Authenticate a Consumer (with account) into the SDK.
     *
     * @param userid   the Consumer's user id
     * @param password the Consumer's account password
     * @param callback a callback to deliver the result of the call.
     */
    void authenticate(@NonNull String userid, @NonNull String password, @NonNull SDKCallback<Authentication, SDKError> callback);

    /**
     * Authenticate a Consumer (with account) into the SDK.
     *
     * @param userid   the Consumer's user id
     * @param password the Consumer's account password
     * @param host     the host to authenticate against
     * @param callback a callback to deliver the result of the call.
     */
    void authenticate(@NonNull String userid, @NonNull String password, @Nullable String host, @NonNull SDKCallback<Authentication, SDKError> callback);

    /**
     * Authenticate a guest user into the SDK.
     *
     * @param token    the token to use for guest authentication
     * @param callback a callback to deliver the result of the call.
     */
    void authenticateMutual(@NonNull String token, @NonNull SDKCallback<Authentication, SDKError> callback);

    /**
     * Remove the authentication token for the SDK.
     */
    void clearAuthentication();

    /**
     * Removes all authentication tokens.
     */
    void clearAllAuthentication();

    /**
     * Set the language locale.
     *
     * @param locale   a {@link Locale} object to use as the user's default language
     * @param callback a callback to deliver the result of the call
     */
    void setPreferredLocale(@NonNull Locale locale, @Nullable SDKCallback<Void, SDKError> callback) throws UnsupportedLocaleException;

    /**
     * This method provides the current preferred locale used by the SDK.
     *
     * @return the preferred locale used by this SDK instance
     */
    @NonNull
    Locale getPreferredLocale();

    /**
     * Retrieve all of the languages supported by the SDK.
     *
     * @return a {@link List} of {@link Locale} objects for each language supported by the SDK
     */
    @NonNull
    List<Locale> getSupportedLocales();

    /**
     * Update the LaunchParams from the given launch data.
     * @param uri the launch data
     */
    void updateLaunchParams(@NonNull Uri uri);

    /**
     * Retrieve the {@link SDKLaunchParams} of this SDK instance.
     * @return the {@link SDKLaunchParams} of this SDK instance
     */
    @NonNull
    SDKLaunchParams getLaunchParams();

    /**
     * Retrieve the {@link SystemConfiguration} used to initialize this SDK instance.
     *
     * @return the {@link SystemConfiguration} representing the SDK's server-side configuration
     */
    @NonNull
    SystemConfiguration getConfiguration();

    /**
     * Get the languages that the SDK is configured to support.
     *
     * @return a {@link List} of {@link Language} objects identifying each supported language
     */
    @NonNull
    List<Language> getLanguages();

    /**
     * Create a new {@link Address} entity for use by the consumer account.
     *
     * @return the empty {@link Address} object
     */
    @NonNull
    Address getNewAddress();

    /**
     * Retrieve the {@link Country} objects supported by this SDK.
     *
     * @return the {@link Country} objects
     */
    @NonNull
    List<Country> getSupportedCountries();

    /**
     * Retrieve the {@link State} objects for the specified country.
     *
     * @param countryName the {@link Country} for which to retrieve the states
     * @return the {@link State} objects for the specified country
     */
    @Nullable
    List<State> getStates(@NonNull Country countryName);

    /**
     * Retrieve the {@link State} with the specified state code.
     *
     * @param code the code identifying the State
     * @return the {@link State} object for the specified code or null if there is no State matching
     * the specified code.
     */
    @Nullable
    State getStateByCode(@NonNull String code);

    /**
     * Validate the contents of an Address entity.
     *
     * @param address    the entity to validate
     * @param fieldMap a Map of field codes to field labels for the Address entity
     */
    void validateAddress(@NonNull Address address, @NonNull Map<String, String> fieldMap);

    /**
     * Retrieve the text of the specified {@link LegalText}.
     *
     * @param tag      the legal text to retrieve
     * @param callback a callback to deliver the result of the call.
     */
    void getLegalText(@NonNull LegalText tag, @NonNull SDKCallback<String, SDKError> callback);

    /**
     * Retrieve the {@link CreditCardType} items that the current implementation supports.
     *
     * @return a {@link List} of {@link CreditCardType} objects
     */
    @NonNull
    List<CreditCardType> getCreditCardTypes();

    /**
     * Returns a {@link ConsumerManager} that can be used to query for and update a Consumer.
     *
     * @return a {@link ConsumerManager} instance
     */
    @NonNull
    ConsumerManager getConsumerManager();

    /**
     * Return a {@link CreditCardUtil} for working with credit card numbers.
     *
     * @return a {@link CreditCardUtil} instance
     */
    @NonNull
    CreditCardUtil getCreditCardUtil();

    @NonNull
    VisitManager getVisitManager();

    /**
     * Entry point for Consumer appointment methods.
     *
     * @return a {@link ConsumerAppointmentManager} instance
     */
    @NonNull
    ConsumerAppointmentManager getConsumerAppointmentManager();

    @NonNull
    ConsumerPaymentManager getConsumerPaymentManager();

    /**
     * Retrieve the {@link ReminderOption} items the SDK supports.
     *
     * @return a {@link List} of {@link ReminderOption} items
     */
    @NonNull
    List<ReminderOption> getReminderOptions();

    @NonNull
    ConsumerPharmacyManager getConsumerPharmacyManager();

    @NonNull
    ConsumerSubscriptionManager getConsumerSubscriptionManager();

    /**
     * Returns a SecureMessageManager that can be used to send and receive
     * Secure Messages.
     *
     * @return a SecureMessageManager instance
     */
    @NonNull
    SecureMessageManager getSecureMessageManager();

    @NonNull
    PracticeProvidersManager getPracticeProvidersManager();

    /**
     * Fetch the platform types. Nothing is returned. The outcome reaches the caller only through
     * the callback, which is typed to deliver either a List of PlatformType or an SDKError, so the
     * callback is required.
     */
    void fetchPlatformTypes(@NonNull SDKCallback<List<PlatformType>, SDKError> callback);

    List<PlatformType> getPlatformTypes();

    @NonNull
    UploadAttachment getNewUploadAttachment();

    List<BiologicalSex> getDefaultBiologicalSexes(@NonNull String languageCode, @NonNull String countryCode);

    /**
     * Get the current {@link AWSDKLogger}.
     *
     * @return the current {@link AWSDKLogger}.
     */
    @NonNull
    AWSDKLogger getDefaultLogger();

    /**
     * Set a custom {@link AWSDKLogger} to handle SDK logging.
     *
     * @param logger a custom {@link AWSDKLogger} that should handle all SDK log requests
     */
    void setCustomLogger(@NonNull AWSDKLogger logger);

    /**
     * Save the state of the SDK to the passed in {@link Bundle}
     *
     * @param outState the {@link Bundle} where the state of the SDK can be saved.
     */
    void saveInstanceState(@Nullable Bundle outState);

    /**
     * Restore instance state from the passed in {@link Bundle}.
     *
     * @param savedInstanceState state from which to restore
     */
    void restoreInstanceState(@Nullable Bundle savedInstanceState);

    /**
     * Toggle high contrast mode
     * @param enable if true, high contrast mode is enabled
     */
    void setEnableHighContrastMode(boolean enable);

    /**
     * Gets high contrast mode
     * @return true if high contrast mode is enabled
     */
    boolean isEnableHighContrastMode();
}
