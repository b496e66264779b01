/*
 * Declares the Retrofit GET endpoints for practices, providers, on-demand specialties, estimated
 * visit cost and appointment availability; Retrofit generates the implementation, and each method
 * returns a Call that the caller must execute or enqueue. Every method takes the Authorization
 * header value first, then an @Url string that Retrofit uses as the request URL, so the value
 * passed in the id-named parameter is the endpoint address itself. Boxed or object query arguments
 * given as null are left out of the request, while primitive ones are always sent. All methods ask
 * for JSON responses.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.wrapper.AvailabilityWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AvailableProvidersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.EstimatedVisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticeSearchResultsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticeSpecialtiesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticeWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticesCategoriesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PracticesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ProviderInfosWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ProviderWrapper;

import java.util.Set;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Interface containing API method declarations
 *
 */
public interface PracticeProvidersAPI {

    @GET
    @Headers("Accept: application/json")
    Call<PracticeWrapper> getPractice(
            @Header("Authorization") String authorization,
            @Url String practiceId);

    @GET
    @Headers("Accept: application/json")
    Call<PracticesWrapper> getPractices(
            @Header("Authorization") String authorization,
            @Url String memberId);

    @GET
    @Headers("Accept: application/json")
    Call<PracticesCategoriesWrapper> getPracticesWithCategories(
            @Header("Authorization") String authorization,
            @Url String memberId);

    /**
     * The practice value is the request URL; memberId and searchTerm go on as query parameters,
     * and either can be null to leave it out.
     */
    @GET
    @Headers("Accept: application/json")
    Call<PracticeSpecialtiesWrapper> getOnDemandSpecialties(
            @Header("Authorization") String authorization,
            @Url String practiceId,
            @Query("memberId") String memberId,
            @Query("searchTerm") String searchTerm);

    /**
     * The practice value is sent twice: as the request URL and again as the practiceId query
     * parameter. Each element of sourceIds and providerTypes becomes its own repeated parameter,
     * so providerTypes {A, B} yields providerTypes=A&providerTypes=B. maxResults is a primitive
     * int, so it is always sent, even when it is 0.
     */
    @GET
    @Headers("Accept: application/json")
    Call<ProviderInfosWrapper> findProviders(
            @Header("Authorization") String authorization,
            @Url String practiceId,
            @Query("memberId") String memberId,
            @Query("practiceId") String practiceIdParam,
            @Query("onDemandSpecialtyId") String specialtyIds,
            @Query("searchTerm") String searchTerm,
            @Query("sourceIds") Set<String> sourceIds,
            @Query("providerTypes") Set<String> providerTypes,
            @Query("state") String state,
            @Query("languageSpoken") String languageSpoken,
            @Query("maxResults") int maximumRecordsReturned
    );

    @GET
    @Headers("Accept: application/json")
    Call<ProviderWrapper> getProvider(
            @Header("Authorization") String authorization,
            @Url String providerId);

    /**
     * limit is a primitive int and is therefore always present in the query string.
     */
    @GET
    @Headers("Accept: application/json")
    Call<ProviderInfosWrapper> findProvidersInPractice(
            @Header("Authorization") String authorization,
            @Url String practiceId,
            @Query("memberId") String memberId,
            @Query("limit") int limit);

    /**
     * The member value is both the request URL and, through memberIdParam, the memberId query
     * parameter; the two arguments are independent and can differ.
     */
    @GET
    @Headers("Accept: application/json")
    Call<PracticeSearchResultsWrapper> findPractices(
            @Header("Authorization") String authorization,
            @Url String memberId,
            @Query("memberId") String memberIdParam,
            @Query("practiceSourceId") String practiceSourceId,
                @Query("languageSpoken") String languageParam);

    @GET
    @Headers("Accept: application/json")
    Call<EstimatedVisitCostWrapper> getEstimatedVisitCost(
            @Header("Authorization") String authorization,
            @Url String providerId,
            @Query("memberId") String memberId
    );

    /**
     * Date, time and time zone are passed through as plain strings with no formatting here, so the
     * caller must format them. limitInDays is boxed, and a null value omits it.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AvailabilityWrapper> getProviderAvailability(
            @Header("Authorization") String authorization,
            @Url String providerId,
            @Query("appointmentDate") String appointmentDate,
            @Query("currentTime") String localTime,
            @Query("timeZone") String timeZone,
            @Query("limitInDays") Integer maxDaysOut
    );

    /**
     * Sends the same query parameters as getFutureAvailableDates below but returns providers
     * rather than dates. maxResults and limitInDays are boxed, so either can be null to leave it
     * out.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AvailableProvidersWrapper> getFutureAvailableProviders(
            @Header("Authorization") String authorization,
            @Url String practiceId,
            @Query("memberId") String memberId,
            @Query("practiceId") String practiceIdParam,
            @Query("searchTerm") String searchTerm,
            @Query("languageSpoken") String languageSpoken,
            @Query("appointmentDate") String appointmentDate,
            @Query("currentTime") String currentTime,
            @Query("timeZone") String timeZone,
            @Query("maxResults") Integer maxResults,
            @Query("limitInDays") Integer maxDaysOut
    );

    /**
     * Shares its parameter list with getFutureAvailableProviders and returns the same
     * AvailabilityWrapper type as getProviderAvailability.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AvailabilityWrapper> getFutureAvailableDates(
            @Header("Authorization") String authorization,
            @Url String practiceId,
            @Query("memberId") String memberId,
            @Query("practiceId") String practiceIdParam,
            @Query("searchTerm") String searchTerm,
            @Query("languageSpoken") String languageSpoken,
            @Query("appointmentDate") String appointmentDate,
            @Query("currentTime") String currentTime,
            @Query("timeZone") String timeZone,
            @Query("maxResults") Integer maxResults,
            @Query("limitInDays") Integer limitInDays
    );
}
