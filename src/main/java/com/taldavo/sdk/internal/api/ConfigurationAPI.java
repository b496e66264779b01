/*
 * Retrofit declarations for SDK-level requests that fall outside any one consumer record:
 * client-key validation, initialization data, legal text, platform types, log upload, attachment
 * download, and medication and pharmacy searches. Every method except validateSdk takes the
 * Authorization header value and the full target URL from its caller.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.consumer.PlatformTypeImpl;
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl;
import com.taldavo.sdk.internal.entity.wrapper.InitializationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalTextBodyWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SDKAuthenticationWrapper;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Interface containing API method declarations for SDK configuration and reference data.
 *
 */
public interface ConfigurationAPI {

    /**
     * This is the only method with a fixed relative path, which resolves against the Retrofit base
     * URL. It is also the only one that sends no Authorization header.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("restws/api/sdk/validate")
    Call<SDKAuthenticationWrapper> validateSdk(
            @Field("clientKey") String clientKey);

    @GET
    @Headers("Accept: application/json")
    Call<InitializationWrapper> getInitialization(
            @Header("Authorization") String authorization,
            @Url String initializationUrl);

    @GET
    @Headers("Accept: application/json")
    Call<LegalTextBodyWrapper> getLegalTextBody(
            @Header("Authorization") String authorization,
            @Url String legalTextUrl);

    @GET
    @Headers("Accept: application/json")
    Call<List<PlatformTypeImpl>> getPlatformTypes(
            @Header("Authorization") String authorization,
            @Url String platformTypesUrl);

    /**
     * Sends the log entry as the request body. The result is Void, so only the HTTP status tells
     * whether it succeeded.
     */
    @Headers("Accept: application/json")
    @POST
    Call<Void> logMessage(
            @Header("Authorization") String authorization,
            @Url String logMessageUrl,
            @Body LogMessageEntity logMessage);

    /**
     * There is no JSON Accept header, and the raw ResponseBody comes back unparsed, so attachment
     * bytes reach the caller as they are.
     */
    @GET
    Call<ResponseBody> getAttachment(
            @Header("Authorization") String authorization,
            @Url String attachmentUrl);

    @GET
    @Headers("Accept: application/json")
    Call<List<ConsumerHealthItemImpl>> getMedications(
            @Header("Authorization") String authorization,
            @Url String medicationSearchUrl,
            @Query("searchTerm") String searchTerm);

    /**
     * Overloaded with the next method by parameter types. This version searches by address fields,
     * and Retrofit drops any of them passed as null.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<PharmacyImpl>> getPharmacies(
            @Header("Authorization") String authorization,
            @Url String pharmacySearchUrl,
            @Query("city") String city,
            @Query("address") String address,
            @Query("state") String state,
            @Query("zipCode") String zipCode);

    /**
     * Searches by location. Primitives cannot be null, so all four query values are always sent;
     * for example, a radius of 0 still goes out as radius=0.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<PharmacyImpl>> getPharmacies(
            @Header("Authorization") String authorization,
            @Url String pharmaciesNearMeUrl,
            @Query("latitude") float latitude,
            @Query("longitude") float longitude,
            @Query("radius") int radius,
            @Query("mailOrder") boolean isMailOrder);
}
