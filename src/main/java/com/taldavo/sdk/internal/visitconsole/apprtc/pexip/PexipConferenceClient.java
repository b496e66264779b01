/*
 * Runs one video conference session against a conference server's REST API: it obtains a session
 * token, keeps it alive by periodic refresh, opens a server-sent-events stream whose named events
 * become typed PexipEventListener callbacks, and releases the token on close. requestToken must
 * succeed first, because requestCalls, acknowledge, subscribe and startTokenRefreshPolling all
 * read the stored token and fail or return early without it. Refresh polling replaces the token in
 * place, and the stream's reconnect hook reads that field, so reconnects use the newest token.
 * Tokens whose release fails go into a static map shared by every instance and are retried when
 * polling next starts.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.RetryWithDelay;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipResponse;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsRequest;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.here.oksse.ServerSentEvent;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Manages a single concrete conference.  A conference's associated state is created at construction and then subscribed to after which media negotiation
 * and bi-directional streams with the videoco can occur.
 */
public class PexipConferenceClient implements ServerSentEvent.Listener {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String LOG_TAG = "com.taldavo.sdk.internal.visitconsole.apprtc.pexip.a";

    /**
     * Tokens whose release request errored, keyed by conference alias and shared across all
     * instances; filled by onReleaseTokenError and drained by releaseOldTokens. A second failure
     * for the same alias overwrites the earlier token.
     */
    private static Map<String, String> oldTokens = new HashMap<>();

    /**
     * The base url of the conference
     */
    private String baseUrl;
    private String conferenceAlias;
    /**
     * Null until requestToken succeeds; saveToken sets it and each successful refresh replaces it,
     * while releaseToken leaves it set.
     */
    private PexipToken token;

    private ApiCache serviceFactory;
    private APIUtil apiUtil;

    // SSE
    private ServerSentEvent eventSource;

    /**
     * Null whenever no refresh polling is running, so stopTokenRefreshPolling can be called at any
     * time.
     */
    private Disposable tokenRefreshSubscription = null;

    /**
     * Set by subscribe before the event stream is opened, so every SSE callback that reaches
     * onMessage has a listener.
     */
    private PexipEventListener eventListener;

    /**
     * Optional sink for the "PexipClientEvent" progress lines; log() drops messages while it is
     * null.
     */
    private LogSink logger;

    PexipConferenceClient(@NonNull final VideoConfig config,
                          @NonNull final String baseUrl,
                          @NonNull final String conferenceAlias) {
        this.serviceFactory = new ApiCache(config.getContext(), config.getPreferredLocale());
        this.apiUtil = new APIUtil();
        this.baseUrl = baseUrl;
        if (!this.baseUrl.endsWith("/")) {
            this.baseUrl += "/";
        }
        this.conferenceAlias = conferenceAlias;
    }

    /**
     * Accepts only a status equal to "success" (any case) with a non-null result; anything else
     * throws, which inside an Rx map turns into an error signal for the subscriber instead of a
     * value.
     */
    private static Object unwrapResponse(final PexipResponse response) throws Exception {
        final String status = response.getStatus();
        final Object message = response.getResult();
        if (!status.equalsIgnoreCase("success") || message == null) {
            throw new IllegalStateException("pexip request failed");
        }
        AppLogger.debug("VIDEO", LOG_TAG, "pexip response unwrapped");
        return message;
    }

    private PexipAPI getApi() {
        return serviceFactory.getRxApi(baseUrl, PexipAPI.class);
    }

    private void onReleaseTokenSuccess() throws Exception {
        log("PexipClientEvent - Release Token Response - Successful");
    }

    /**
     * Swaps in a fresh map before iterating, so tokens that fail again are re-added by
     * onReleaseTokenError to the new map rather than to the one being iterated, and stay queued
     * for the next call. Each release blocks for up to five seconds, so n queued tokens can block
     * the caller for up to n times that.
     */
    private void releaseOldTokens() {
        AppLogger.debug("VIDEO", LOG_TAG, "release " + oldTokens.size() + " old tokens ");
        final Map<String, String> oldTokensCopy = oldTokens;
        oldTokens = new HashMap<>();
        for (final Map.Entry<String, String> entry : oldTokensCopy.entrySet()) {
            try {
                sendReleaseToken(entry.getKey(), entry.getValue());
            }
            catch (final RuntimeException rte) {
                AppLogger.error("VIDEO", LOG_TAG, "rte during release token", rte);
            }
        }
    }

    /**
     * Adapts unwrapResponse for Rx map; the cast is unchecked, so T must match the result type the
     * API declares.
     */
    private static <T> Function<PexipResponse<T>, T> responseUnwrapper() {
        return response -> (T) unwrapResponse(response);
    }

    /**
     * Retries via RetryWithDelay with 6 and 15 seconds placed before the unwrapping map, so only
     * failures of the HTTP call itself are retried; a non-success status thrown by the unwrapper
     * is not. The token is saved as a side effect only when the Single is subscribed and succeeds,
     * and the "sent" line is logged when the chain is built, not when the request goes out.
     */
    Single<PexipRequestToken> requestToken(@NonNull final String pin, @NonNull final String displayName) {
        AppLogger.debug("VIDEO", LOG_TAG, "requestToken");
        final PexipRequestTokenRequest request = new PexipRequestTokenRequest();
        request.setDisplayName(displayName);
        final Function<PexipRequestToken, PexipRequestToken> unwrapSaveToken = pexipToken -> {
            saveToken(pexipToken);
            return pexipToken;
        };
        log("PexipClientEvent - Request Token Request Sent");
        return getApi().requestToken(pin, conferenceAlias, request)
                .retryWhen(new RetryWithDelay(6, 15, TimeUnit.SECONDS))
                .map(PexipConferenceClient.responseUnwrapper())
                .map(unwrapSaveToken);

    }

    /**
     * Sends the local SDP for the given participant and returns the unwrapped server answer;
     * without a token it returns an error Single rather than throwing, so callers see one error
     * path.
     */
    Single<PexipWebRTCCalls> requestCalls(@NonNull final String sdp, @NonNull final String participantUuid) {
        AppLogger.debug("VIDEO", LOG_TAG, "webRTCCalls");
        if (this.token == null || this.token.getToken() == null) {
            AppLogger.error("VIDEO", LOG_TAG, "webRTCCalls failed no token");
            return Single.error(new IllegalStateException("no pexip token"));
        }
        final PexipWebRTCCallsRequest request = new PexipWebRTCCallsRequest();
        request.setSdp(sdp);
        log("PexipClientEvent - Calls Request Sent");
        return getApi().calls(this.token.getToken(), this.conferenceAlias, participantUuid, request)
                .map(PexipConferenceClient.responseUnwrapper());
    }

    /**
     * Idempotent: does nothing when polling is absent or already disposed, and nulls the field so
     * a later start begins clean.
     */
    @VisibleForTesting
    void stopTokenRefreshPolling() {
        if (this.tokenRefreshSubscription != null && !this.tokenRefreshSubscription.isDisposed()) {
            AppLogger.debug("VIDEO", LOG_TAG, "stopTokenRefreshPolling");
            this.tokenRefreshSubscription.dispose();
            this.tokenRefreshSubscription = null;
        }
    }

    @Override
    @WorkerThread
    public void onClosed(final ServerSentEvent sse) {
        AppLogger.debug("VIDEO", LOG_TAG, "onClosed");
    }

    @Override
    @WorkerThread
    public void onComment(final ServerSentEvent sse, final String comment) {
        AppLogger.debug("VIDEO", LOG_TAG, "onComment comment=" + comment);
    }

    @Override
    public void onMessage(final ServerSentEvent sse, final String id, final String event, final String message) {
        AppLogger.info("VIDEO", LOG_TAG, "onMessage event=" + event + " message=" + message);
        try {
            final GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            builder.excludeFieldsWithoutExposeAnnotation();
            final Gson gson = builder.create();
            switch (event.toLowerCase()) {
                case "presentation_start": {
                    final PexipPresenter json = gson.fromJson(message, PexipPresenter.class);
                    this.eventListener.onPresenter(json);
                    break;
                }
                case "presentation_stop": {
                    this.eventListener.onPresentationStop();
                    break;
                }
                case "presentation_frame": {
                    this.eventListener.onPresentationFrame();
                    break;
                }
                case "participant_create": {
                    final PexipParticipant json = gson.fromJson(message, PexipParticipant.class);
                    this.eventListener.onParticipantCreate(json);
                    break;
                }
                case "participant_update": {
                    final PexipParticipant json = gson.fromJson(message, PexipParticipant.class);
                    this.eventListener.onParticipantUpdate(json);
                    break;
                }
                case "participant_delete": {
                    final PexipParticipantUuid json = gson.fromJson(message, PexipParticipantUuid.class);
                    this.eventListener.onParticipantDelete(json);
                    break;
                }
                case "participant_sync_begin": {
                    this.eventListener.onParticipantSyncBegin();
                    break;
                }
                case "participant_sync_end": {
                    this.eventListener.onParticipantSyncEnd();
                    break;
                }
                case "conference_update": {
                    final PexipConferenceUpdated json = gson.fromJson(message, PexipConferenceUpdated.class);
                    this.eventListener.onConferenceUpdate(json);
                    break;
                }
                case "layout": {
                    final PexipLayout json = gson.fromJson(message, PexipLayout.class);
                    this.eventListener.onLayout(json);
                    break;
                }
                case "message_received": {
                    final PexipChatMessage json = gson.fromJson(message, PexipChatMessage.class);
                    this.eventListener.onMessageReceived(json);
                    break;
                }
                case "stage": {
                    // The stage payload is a JSON array, so a TypeToken carries the generic List
                    // type that a plain class literal cannot.
                    final List<PexipStage> json = gson.fromJson(message, new TypeToken<List<PexipStage>>() {
                    }.getType());
                    this.eventListener.onStage(json);
                    break;
                }
                case "call_disconnected": {
                    final PexipCallDisconnected json = gson.fromJson(message, PexipCallDisconnected.class);
                    this.eventListener.onCallDisconnected(json);
                    break;
                }
                case "disconnect": {
                    final PexipDisconnect json = gson.fromJson(message, PexipDisconnect.class);
                    this.eventListener.onDisconnect(json);
                    break;
                }
                // Unknown event names are logged and ignored, so new server events do not raise
                // errors.
                default: {
                    AppLogger.warn("VIDEO", LOG_TAG, "Unknown event=" + event);
                    break;
                }
            }
        }
        catch (final RuntimeException rte) {
            AppLogger.error("VIDEO", LOG_TAG, "Exception trying to parse sse event message", rte);
        }
    }

    @Override
    public void onOpen(final ServerSentEvent sse, final Response response) {
        AppLogger.debug("VIDEO", LOG_TAG, "onOpen");
    }

    /**
     * Rebuilds the request with the current token, because refresh polling may have replaced it
     * since the stream opened; header() replaces the old "token" value instead of adding a second
     * one.
     */
    @Override
    @WorkerThread
    public Request onPreRetry(final ServerSentEvent sse, final Request originalRequest) {
        AppLogger.debug("VIDEO", LOG_TAG, "onPreRetry");
        final Request.Builder builder = originalRequest.newBuilder();
        builder.header("token", this.token.getToken());
        return builder.build();
    }

    @Override
    @WorkerThread
    public boolean onRetryError(final ServerSentEvent sse, final Throwable throwable, final Response response) {
        AppLogger.error("VIDEO", LOG_TAG, "onRetryError", throwable);
        // Always asking for a retry means the stream keeps reconnecting until close() closes it.
        return true;  // True to retry, false otherwise
    }

    @Override
    @WorkerThread
    public boolean onRetryTime(final ServerSentEvent sse, final long retryInMillis) {
        AppLogger.debug("VIDEO", LOG_TAG, "onRetryTime");
        return true;
    }

    /**
     * Blocks the calling thread for up to five seconds; blockingGet returns the error, or null on
     * completion, and a timeout surfaces as a RuntimeException, which both callers catch. On error
     * the doOnError step queues the token in oldTokens for a later retry.
     */
    private Throwable sendReleaseToken(final String conferenceAlias, final String requestToken) {
        log("PexipClientEvent - Release Token Request Sent");
        return
                getApi().releaseToken(requestToken, conferenceAlias)
                        .subscribeOn(Schedulers.io())
                        .doOnError(throwable -> onReleaseTokenError(conferenceAlias, requestToken, throwable))
                        .doOnComplete(this::onReleaseTokenSuccess)
                        .blockingGet(5, TimeUnit.SECONDS);    // we don't actually care about the result, just is it an error?
    }

    public void setLogger(final LogSink logger) {
        this.logger = logger;
    }

    /**
     * Closes the event stream before releasing, so it stops reconnecting with the token that is
     * about to be released; the release step can block for up to five seconds.
     */
    public void close() {
        AppLogger.info("VIDEO", LOG_TAG, "close");
        if (this.eventSource != null) {
            this.eventSource.close();
        }
        releaseToken();
    }

    /**
     * Stops polling first so no refresh can swap or use the token during release. Returns false
     * when there is no token or the release call reports an error.
     */
    boolean releaseToken() {
        AppLogger.debug("VIDEO", LOG_TAG, "releaseToken");
        stopTokenRefreshPolling();
        boolean success = false;
        if (this.token != null && this.token.getToken() != null) {
            Throwable err = null;
            try {
                err = sendReleaseToken(this.conferenceAlias, this.token.getToken());
            }
            catch (final RuntimeException rte) {
                AppLogger.error("VIDEO", LOG_TAG, "rte during release token", rte);
            }
            success = (err == null);
        }
        else {
            AppLogger.error("VIDEO", LOG_TAG, "releaseToken - failed no token");
        }
        return success;
    }

    /**
     * First retries tokens left over from earlier failed releases, which blocks, and only then
     * needs the current token. Any running poller is stopped before a new one starts, so at most
     * one refresh loop exists.
     */
    void startTokenRefreshPolling() {
        AppLogger.debug("VIDEO", LOG_TAG, "startTokenRefreshPolling");

        releaseOldTokens();

        if (this.token == null) {
            AppLogger.error("VIDEO", LOG_TAG, "pexipToken is null");
            return;
        }

        final PexipAPI api = getApi();
        // Integer seconds: a token lasting 120 seconds gives 1 + 30 = 31, and a 2-second token
        // gives 1 + 0 = 1, so the interval is never zero.
        final int pollingInterval = 1 + (this.token.getExpires() / 4);  // a quarter of the token lifetime, plus one second

        stopTokenRefreshPolling();
        // retry() resubscribes after any error, so a failed refresh call does not end polling;
        // resubscribing restarts the interval, so the next attempt waits a full interval. The api
        // instance is captured once and reused on every tick.
        this.tokenRefreshSubscription = Observable.interval(pollingInterval, pollingInterval, TimeUnit.SECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMapSingle(tick -> refreshTokenRequest(api, tick))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRefreshTokenResponse, this::onRefreshTokenError);
    }

    /**
     * Stores the token that later authenticated calls, the event stream and refresh polling all
     * read.
     */
    private PexipRequestToken saveToken(final PexipRequestToken token) throws Exception {
        AppLogger.debug("VIDEO", LOG_TAG, "token saved");
        this.token = token;
        return token;
    }

    /**
     * Acknowledges the given incoming participant's call; like requestCalls it returns an error
     * Completable instead of throwing when there is no token.
     */
    Completable acknowledge(@NonNull final String incomingParticipantUuid, @NonNull final String callUuid) {
        AppLogger.debug("VIDEO", LOG_TAG, "ack");
        if (this.token == null || this.token.getToken() == null) {
            AppLogger.error("VIDEO", LOG_TAG, "ack failed no token");
            return Completable.error(new IllegalStateException("no pexip token"));
        }
        log("PexipClientEvent - Acknowledge Request Sent");
        return getApi().ack(this.token.getToken(), this.conferenceAlias, incomingParticipantUuid, callUuid);
    }

    /**
     * Reads the token field at each tick, so every refresh authenticates with the token returned
     * by the previous successful refresh; the tick value is not used.
     */
    private SingleSource<PexipRefreshTokenWrapper> refreshTokenRequest(final PexipAPI api, final Long tick) throws Exception {
        log("PexipClientEvent - Refresh Token Request Sent");
        return api.refreshToken(token.getToken(), this.conferenceAlias);
    }

    /**
     * On success the refreshed token replaces the stored one; on a non-success status the old
     * token is kept, so the next tick tries again with it.
     */
    private void onRefreshTokenResponse(final PexipRefreshTokenWrapper wrapper) throws Exception {
        if (null != wrapper && wrapper.getStatus().equalsIgnoreCase("success")) {
            AppLogger.debug("VIDEO", LOG_TAG, "token refreshed");
            log("PexipClientEvent - Refresh Token Response - Successful");
            this.token = wrapper.getResult();
        }
        else {
            log("PexipClientEvent - Refresh Token Response - Failed with message: " + wrapper.getStatus());
        }
    }

    private void onRefreshTokenError(final Throwable error) throws Exception {
        log("PexipClientEvent - Refresh Token Response - Failed with message: " + error.getMessage());
    }

    void subscribe(@NonNull final PexipEventListener eventListener) {
        AppLogger.debug("VIDEO", LOG_TAG, "subscribe");
        this.eventListener = eventListener;
        if (this.token == null || this.token.getToken() == null) {
            eventListener.onDisconnect(new PexipDisconnect("failed no token"));
            return;
        }
        final HttpUrl parsed = HttpUrl.parse(this.baseUrl);
        if (parsed == null) {
            eventListener.onDisconnect(new PexipDisconnect("Invalid base url"));
            return;
        }
        final HttpUrl.Builder urlBuilder = parsed.newBuilder();
        urlBuilder.addEncodedPathSegments("api/client/v2/conferences");
        urlBuilder.addPathSegment(this.conferenceAlias);
        urlBuilder.addPathSegment("events");

        final HttpUrl url = urlBuilder.build();
        AppLogger.debug("VIDEO", LOG_TAG, "making request to url=" + url.toString());
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("token", this.token.getToken());

        final Request request = builder.build();

        // execute a request
        this.eventSource = this.apiUtil.getOkSse().newServerSentEvent(request, this);
    }

    /**
     * Runs inside sendReleaseToken's doOnError and queues the token under its alias, so the next
     * startTokenRefreshPolling tries the release again.
     */
    private void onReleaseTokenError(final String conferenceAlias, final String requestToken, final Throwable throwable) throws Exception {
        AppLogger.error("VIDEO", LOG_TAG, "failed to release token", throwable);
        log("PexipClientEvent - Release Token Response - Failed with message: " + throwable.getMessage());
        oldTokens.put(conferenceAlias, requestToken);
    }

    /**
     * Routes progress lines to the optional LogSink, separate from AppLogger's debug output.
     */
    private void log(final String message) {
        if (this.logger != null) {
            this.logger.log(message);
        }
    }

}
