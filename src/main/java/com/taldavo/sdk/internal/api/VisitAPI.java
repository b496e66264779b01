/*
 * Declares the Retrofit endpoints for the visit lifecycle: building a visit context, matchmaking,
 * creating, updating, starting, extending, transferring, cancelling and ending visits, plus video
 * participants, phone audio, chat, feedback, ratings, coupons, cost and summary reports. Each
 * method takes the Authorization header value first, then an @Url string that is used as the whole
 * request address. Most methods return a Call that the caller executes. getMatchmakingStatus,
 * getVideoParticipant, getVisitCost and getVisitRx return an RxJava Observable instead, which
 * needs an RxJava call adapter registered on the Retrofit instance. Form-encoded methods send
 * their arguments as body fields, and a null object field is left out while a primitive field is
 * always sent.
 */
package com.taldavo.sdk.internal.api;

import io.reactivex.Observable;

import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakerRequest;
import com.taldavo.sdk.internal.entity.visit.VisitRequest;
import com.taldavo.sdk.internal.entity.wrapper.ChatReportWrapper;
import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MatchmakingStatusWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SpeedPassWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoInvitationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitContextWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitSummaryWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;

import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Interface containing API method declarations for visit-related endpoints.
 *
 */
public interface VisitAPI {

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body to the given URL.
     */
    @POST
    @Headers("Accept: application/json")
    Call<GuestInvitesWrapper> getGuestInvites(
            @Header("Authorization") String authorization,
            @Url String providerId);

    /**
     * Sends one value in a single email form field; the plural variant below repeats the emails
     * field instead.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<VideoInvitationWrapper> inviteVideoGuest(
            @Header("Authorization") String authorization,
            @Url String guestInfo,
            @Field("email") String emails
    );

    /**
     * Each list element becomes a repeated emails form field, so ["a", "b"] is encoded as
     * emails=a&emails=b.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<VideoInvitationWrapper> inviteVideoGuests(
            @Header("Authorization") String authorization,
            @Url String guestInfo,
            @Field("emails") List<String> emails
    );

    /**
     * Returns Call<Void>, so the response body is ignored and only the status matters.
     */
    @DELETE
    @Headers("Accept: application/json")
    Call<Void> cancelMatchmaking(
            @Header("Authorization") String authorization,
            @Url String matchmakingUrl
    );

    /**
     * Asks for a different Accept media type than the JSON endpoints and posts the
     * MatchmakerRequest as a converter-serialized body. getMatchmakingStatus uses the same media
     * type.
     */
    @Headers("Accept: application/vnd.amwell-v3+json")
    @POST
    Call<MatchmakingStatusWrapper> startMatchmaking(
            @Header("Authorization") String authorization,
            @Url String matchmakingUrl,
            @Body MatchmakerRequest matchmakerRequest
    );

    /**
     * Carries no Accept header. Each email and fax number becomes a repeated form field, and
     * hipaaNoticeAccepted is a primitive, so it is always sent as true or false.
     */
    @FormUrlEncoded
    @PUT
    Call<Void> sendVisitSummaryReport(
            @Header("Authorization") String authorization,
            @Url String visitSummaryReportUrl,
            @Field("emails") Set<String> emails,
            @Field("faxNumbers") Set<String> faxNumbers,
            @Field("hipaaNoticeAccepted") boolean hipaaAccepted
    );

    /**
     * ignorePropagation is primitive and always sent; the string ids are optional, and null ones
     * are omitted from the query.
     */
    @GET
    @Headers("Accept: application/json")
    Call<VisitContextWrapper> getVisitContext(
            @Header("Authorization") String authorization,
            @Url String visitContextUrl,
            @Query("memberId") String memberId,
            @Query("providerId") String providerId,
            @Query("onDemandSpecialtyId") String onDemandCcSpecialtyId,
            @Query("engagementId") String engagementId,
            @Query("ignorePropagation") boolean ignorePropagation);

    @GET
    @Headers("Accept: application/json")
    Call<SpeedPassWrapper> getSpeedPassEligibleEngagement(
            @Header("Authorization") String authorization,
            @Url String speedPassUrl,
            @Query("onDemandSpecialtyId") String onDemandCcSpecialtyId,
            @Query("providerId") String providerId);

    /**
     * Returned as an Observable so the status can be polled or composed reactively. Each
     * ProviderType in the set becomes a repeated providerTypes query value, converted to a string
     * by Retrofit's string converter.
     */
    @GET
    @Headers("Accept: application/vnd.amwell-v3+json")
    Observable<MatchmakingStatusWrapper> getMatchmakingStatus(
            @Header("Authorization") String authorization,
            @Url String matchmakingStatusUrl,
            @Query("languageSpoken") String language,
            @Query("practiceId") String practiceId,
            @Query("providerTypes") Set<ProviderType> providerTypes,
            @Query("onDemandSpecialtyId") String onDemandCcSpecialtyId
    );

    /**
     * videoFailed is always sent as a form field because it is a primitive boolean.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> cancelVisit(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Field("videoFailed") boolean videoFailed);

    @GET
    @Headers("Accept: application/json")
    Call<VisitWrapper> findActiveVisit(
            @Header("Authorization") String authorization,
            @Url String visitUrl);

    /**
     * Each disposition in the set is sent as a repeated disposition parameter. pageSize is boxed,
     * so null omits it.
     */
    @GET
    @Headers("Accept: application/json")
    Call<VisitListWrapper> searchVisits(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("sourceId") String visitSourceId,
            @Query("pageSize") Integer pageSize,
            @Query("disposition") Set<String> dispositions
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> declineTransferVisitSuggestion(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Field("dontSuggestTransferAgain") boolean dontSuggestTransferVisit
    );

    /**
     * Uses the same PUT form shape as declineTransferVisitSuggestion but sends a message field
     * instead of the boolean flag.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> acceptFindFirstAvailableTransferVisitSuggestion(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Field("message") String firstAvailableSearchMessage
    );

    /**
     * A PUT with no body whose response is the visit returned by the server.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<VisitWrapper> acceptTransferVisitSuggestion(@Header("Authorization") String authorization,
                                                     @Url String transferVisitUrl);

    /**
     * createVisit posts and updateVisit puts the same VisitRequest body type; only the HTTP method
     * and target URL differ.
     */
    @Headers("Accept: application/json")
    @POST
    Call<VisitWrapper> createVisit(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Body VisitRequest visitRequest
    );

    @Headers("Accept: application/json")
    @PUT
    Call<VisitWrapper> updateVisit(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Body VisitRequest visitRequest
    );

    /**
     * A GET whose two flags always appear in the query; the response body is discarded.
     */
    @GET
    @Headers("Accept: application/json")
    Call<Void> initiateIVRInternal(
            @Header("Authorization") String authorization,
            @Url String consumerAudioInitUrl,
            @Query("isProvider") boolean isProvider,
            @Query("isRetry") boolean isRetry
    );

    /**
     * memberId, providerId and phoneNumber are sent as form fields in a POST body rather than as
     * query parameters.
     */
    @Headers("Accept: application/json")
    @POST
    @FormUrlEncoded
    Call<Void> initiateIVRRequestCall(
            @Header("Authorization") String authorization,
            @Url String audioRequestUrl,
            @Field("memberId") String memberId,
            @Field("providerId") String providerId,
            @Field("phoneNumber") String phoneNumber);

    @Headers("Accept: application/json")
    @PUT
    Call<Void> cancelIVR(@Header("Authorization") String authorization, @Url
            String url);

    @Headers("Accept: application/json")
    @POST
    @FormUrlEncoded
    Call<VideoParticipantWrapper> createVideoParticipant(
            @Header("Authorization") String authorization,
            @Url String videoParticipantUrl,
            @Field("id") String id,
            @Field("email") String email,
            @Field("name") String name);

    /**
     * Returned as an Observable, so callers can repeat it to follow the latest video state.
     */
    @Headers("Accept: application/json")
    @GET
    Observable<VideoParticipantWrapper> getVideoParticipant(
            @Header("Authorization") String authorization,
            @Url String getLatestVideoStateUrl);

    /**
     * connected is a String field, so the caller decides its textual form; the same applies to
     * updateVisitConnectionStatus.
     */
    @PUT
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<VideoParticipantWrapper> updateVideoParticipantConnectionStatus(
            @Header("Authorization") String authorization,
            @Url String participantConnectUrl,
            @Field("connected") String connected
    );

    @PUT
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<VisitWrapper> updateVisitConnectionStatus(@Header("Authorization")
                                                           String authorization,
                                                   @Url String videoConnectUrl,
                                                   @Field("accountId")
                                                           String accountId,
                                                   @Field("connected")
                                                           String connected,
                                                   @Field("vendorId") String vendorId
    );

    /**
     * The flags and retry counts are primitives and are always sent. videoFailureReason and
     * videoPlatform can be null, and a null value is omitted.
     */
    @FormUrlEncoded
    @PUT
    @Headers("Accept: application/json")
    Call<Void> sendVideoMetrics(
            @Header("Authorization") String authorization,
            @Url String videoMetricsUrl,
            @Field("isJoined") boolean isJoined,
            @Field("isSignedIn") boolean isSignedIn,
            @Field("videoFailureReason") String videoFailureReason,
            @Field("manualRetryCount") int manualRetries,
            @Field("autoRetryCount") int autoRetries,
            @Field("videoPlatform") String videoPlatform,
            @Field("isEndRequested") boolean isEndRequested
    );

    @FormUrlEncoded
    @PUT
    @Headers("Accept: application/json")
    Call<Void> sendVisitFeedback(
            @Header("Authorization") String authorization,
            @Url String feedbackUrl,
            @Field("feedbackQuestion") String question,
            @Field("feedbackAnswer") String answer
    );

    /**
     * The first parameter fills the Authorization header whatever its name, exactly as in the
     * other methods.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> setupWaitingRoomAlerts(@Header("Authorization")
                                              String accountId,
                                             @Url String setupWaitingRoomAlertsUrl,
                                             @Field("providerReadyAlert")
                                                     boolean providerReadyFlag,
                                             @Field("movedUpInQueueAlert")
                                                     boolean movedUpFlag,
                                             @Field("phoneNumber") String phoneNumber);

    /**
     * Both ratings are boxed Integers, so either can be null to send only the other.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> applyConsumerRatings(
            @Header("Authorization") String authorization,
            @Url String applyRatingsUrl,
            @Field("providerRating") Integer tlcRating,
            @Field("engagementRating") Integer engagedRating
    );

    @Headers("Accept: application/json")
    @GET
    Call<VisitSummaryWrapper> getVisitSummary(
            @Header("Authorization") String authorization,
            @Url String visitSummaryUrl
    );

    /**
     * The response is the recalculated visit cost.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<VisitCostWrapper> applyCouponCode(
            @Header("Authorization") String authorization,
            @Url String visitUrl,
            @Field("couponCode") String couponCode
    );

    /**
     * declineEndVisitSuggestion and endVisit are both body-less PUTs; only the URL decides which
     * action the server performs.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<Void> declineEndVisitSuggestion(
            @Header("Authorization") String authorization,
            @Url String declineRetailVisitCompleteUrl
    );

    @Headers("Accept: application/json")
    @PUT
    Call<Void> endVisit(
            @Header("Authorization") String authorization,
            @Url String endRetailVisitUrl
    );

    /**
     * accepted is a primitive boolean, so both accepting and declining the extension send the
     * field.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> extendVisit(
            @Header("Authorization") String authorization,
            @Url String extendVisitUrl,
            @Field("accepted") boolean accepted
    );

    @Headers("Accept: application/json")
    @GET
    Observable<VisitCostWrapper> getVisitCost(
            @Header("Authorization") String authorization,
            @Url String reviewChargesUrl
    );

    /**
     * Sends every start-visit detail as a form field. The location, device and network strings are
     * optional and left out when null, isMatchmakingVisit is always sent, and each invite email
     * becomes a repeated inviteEmails field.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @PUT
    Call<Void> startVisit(
            @Header("Authorization") String authorization,
            @Url String startRetailVisitUrl,
            @Field("accountId") String accountId,
            @Field("engagementId") String engagementId,
            @Field("locationAddress1") String emergencyAddressLine1,
            @Field("locationAddress2") String emergencyAddressLine2,
            @Field("locationCity") String emergencyAddressCity,
            @Field("locationAddressState") String emergencyAddressState,
            @Field("locationZipCode") String emergencyZip,
            @Field("deviceModel") String deviceModel,
            @Field("deviceOS") String deviceOs,
            @Field("connectionType") String connectionType,
            @Field("networkType") String networkType,
            @Field("isMatchmakingVisit") boolean isMatchmakingVisit,
            @Field("inviteEmails") Set<String> emails,
            @Field("providerId") String providerId,
            @Field("firstAvailableSearchStartTime") String searchStartTime,
            @Field("firstAvailableSearchEndTime") String searchEndTime,
            @Field("providerSearchType") String providerType,
            @Field("preferredVendor") String preferredVendor
    );

    /**
     * The reactive counterpart of getVisit: it also sends alwaysRetrieveChatMessages, always
     * present because it is primitive. ordinal is a boxed Long, so null omits it.
     */
    @Headers("Accept: application/json")
    @GET
    Observable<VisitWrapper> getVisitRx(
            @Header("Authorization") String authorization,
            @Url String url,
            @Query("ordinal") Long ordinal,
            @Query("alwaysRetrieveChatMessages") boolean alwaysRetrieveChatMessages
    );

    @Headers("Accept: application/json")
    @GET
    Call<VisitWrapper> getVisit(
            @Header("Authorization") String authorization,
            @Url String url,
            @Query("ordinal") Long ordinal
    );

    /**
     * ordinal is a primitive long here, so unlike getVisit it is always sent with the message.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<ChatReportWrapper> addChatMessage(
            @Header("Authorization") String authorization,
            @Url String chatUrl,
            @Field("message") String message,
            @Field("ordinal") long ordinal
    );
}
