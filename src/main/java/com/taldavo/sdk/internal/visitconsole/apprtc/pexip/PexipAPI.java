/*
 * Retrofit interface for five POST endpoints under /api/client/v2/conferences/{conference_alias};
 * each request is sent when the returned RxJava Single or Completable is subscribed. requestToken
 * sends a pin header and returns a token wrapper. The other four send a token header instead.
 * calls and ack also take the participant id, and ack also takes a call id.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import io.reactivex.Single;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsWrapper;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PexipAPI {
    /**
     * The leading slash makes Retrofit resolve the path from the base URL's host root, replacing
     * any path in the base URL. conference_alias is filled from conferenceUniqueId and
     * URL-encoded.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/request_token")
    @Headers("Accept: application/json")
    Single<PexipRequestTokenWrapper> requestToken(@Header("pin") String userPin,
                                             @Path("conference_alias") String conferenceUniqueId,
                                             @Body PexipRequestTokenRequest dataRequest);

    /**
     * Both path placeholders are required; the request body is serialized by the converter
     * configured on the Retrofit instance.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/participants/{participant_uuid}/calls")
    @Headers("Accept: application/json")
    Single<PexipWebRTCCallsWrapper> calls(@Header("token") String pexipToken,
                                     @Path("conference_alias") String conferenceId,
                                     @Path("participant_uuid") String pexipId,
                                     @Body PexipWebRTCCallsRequest request);

    /**
     * A Completable carries no response body: it completes on a successful status and signals an
     * error otherwise.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/participants/{participant_uuid}/calls/{call_uuid}/ack")
    @Headers("Accept: application/json")
    io.reactivex.Completable ack(@Header("token") String pexipToken,
          @Path("conference_alias") String conferenceId,
          @Path("participant_uuid") String pexipId,
          @Path("call_uuid") String callId);

    /**
     * Reuses the current token in the header and returns the refresh response through
     * PexipRefreshTokenWrapper.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/refresh_token")
    @Headers("Accept: application/json")
    Single<PexipRefreshTokenWrapper> refreshToken(@Header("token") String pexipToken,
                                             @Path("conference_alias") String conferenceId);

    /**
     * Like ack, it returns a Completable, so callers learn only success or failure.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/release_token")
    @Headers("Accept: application/json")
    io.reactivex.Completable releaseToken(@Header("token") String pexipToken,
                   @Path("conference_alias") String conferenceId);
}
