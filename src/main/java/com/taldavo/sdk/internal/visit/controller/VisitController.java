/*
 * Controls a visit: it polls the visit state, mirrors each fetched visit into the VisitTracker and
 * publishes it as a VisitResult. Most actions read a named link from the current entity and send a
 * request to that link's URL with an auth header keyed by the URL, each with its own result code.
 * Those actions therefore need a polled or processed entity first; a null entity or missing link
 * fails the call. Poll failures are swallowed until the consumer has ended, after which they are
 * counted against the configured limit and the last one stops polling.
 */
package com.taldavo.sdk.internal.visit.controller;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.taldavo.sdk.internal.callback.ChatReportCallback;
import com.taldavo.sdk.internal.callback.GuestInvitesCallback;
import com.taldavo.sdk.internal.callback.ResultCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.visit.model.VisitResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

import java.util.List;

public class VisitController extends AbstractVisitController<io.reactivex.subjects.PublishSubject<VisitResult>,
        VisitWrapper, VisitImpl> {
    
    private static final String TAG = "com.taldavo.sdk.internal.e.d.b";
    private final io.reactivex.subjects.PublishSubject<VisitResult> resultSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Tracker shared with the config; it holds the poll failure count, the last ordinal and the
     * consumer-ended flag, and receives each entity.
     */
    private VisitTracker visitContainer;
    
    public VisitController(final VideoConfig visitConfig) {
        super(visitConfig);
        visitContainer = visitConfig.getVisitContainer();
    }
    
    /**
     * Sends the tracker's last ordinal so each poll requests state relative to what was last seen,
     * with an extra true flag.
     */
    private Object pollVisit(final VisitTracker visit, final Function errorHandler, final Object aLong) throws Exception {
        logInfo("sending visit poll request");
        return visitApi.getVisitRx(getAuthHeader(endpoint), apiUtil.getEndpoint(endpoint), visit.getLastOrdinal(), true)
                       .onErrorResumeNext(errorHandler);
    }
    
    @Override
    protected Function createPollObserver(final VisitTracker visit) {
        Function errorHandler = e -> handlePollFailure(visit, (Throwable)e);
        return (aLong) -> pollVisit(visit, errorHandler, aLong);
    }
    
    // After the consumer ended, failures are counted and the error is passed on once the retry limit is hit.
    private ObservableSource handlePollFailure(final VisitTracker visit, final Throwable throwable) throws Exception {
        // Example with a limit of 3: once the consumer has ended, failures at counts 0, 1 and 2
        // call incrementPollFailures and return empty. When the count equals 3, the error is
        // returned, flatMap fails the stream and handlePollError publishes it and disposes. Before
        // the consumer ends, failures are never counted.
        if (visit.isConsumerEnded()) {
            if (visit.getPollFailureCount() == pollRetriesEnd) {
                logInfo("polling failed during end");
                return Observable.error(throwable);
            }
            visit.incrementPollFailures(pollRetriesEnd);
            logInfo("incremented poll failure");
        }
        logWarning("poll failure - returning empty", throwable);
        // The counted path falls through here too, so every swallowed failure marks the last poll
        // as failed on the tracker.
        visit.setLastPollSucceeded(false);
        return Observable.empty();
    }
    
    @Override
    protected String getTrackingId() {
        // Encrypted visit id used by logRemote as the engagement parameter; null before any
        // entity, which logs the plain event.
        return getEntity() != null ? getEntity().getId().getEncryptedId() : null;
    }
    
    @Override
    protected io.reactivex.disposables.Disposable buildPoll(final Observable source, final VisitTracker visit) {
        Consumer onNext = e -> handlePollUpdate((VisitWrapper)e);
        Consumer onError = e -> handlePollError(visit, (Throwable)e);
        
        return source.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }
    
    /**
     * Reached when a poll error is passed on, such as the one handlePollFailure returns at the
     * retry limit; publishes code 0, status 1 and stops all polling.
     */
    private void handlePollError(final VisitTracker visit, final Throwable throwable) throws Exception {
        logWarning("Visit poll failed - consumer ended = " + visit.isConsumerEnded(), throwable);
        handleError(1, throwable);
        dispose();
    }
    
    /**
     * A null wrapper is only logged, leaving the entity and tracker unchanged.
     */
    private void handlePollUpdate(final VisitWrapper rawVisit) throws Exception {
        if (rawVisit != null) {
            logInfo("received update from poll");
            processEntity(rawVisit.getData());
        } else {
            logError("poll - visit response null. Network unavailable?");
        }
    }
    
    @Override
    protected void setEntity(final VisitImpl entity) {
        super.setEntity(entity);
        visitContainer.setVisit(entity);
    }
    
    /**
     * Sends the emails to the "inviteGuests" link; the void result goes to callback code 7.
     */
    public void inviteGuests(final List<String> emails) {
        logInfo("inviteGuests() - starting");
        String url = getEntity().getLink("inviteGuests").getUrl();
        visitApi.inviteVideoGuests(getAuthHeader(url), apiUtil.getEndpoint(url), emails)
                .enqueue(new ResultCallback<>(this, 7, "inviteGuests()"));
    }
    
    /**
     * Reads the "existingInvites" link; GuestInvitesCallback handles the response with code 11.
     */
    public void fetchGuestInvites() {
        logInfo("getGuestInvites() - starting");
        String url = getEntity().getLink("existingInvites").getUrl();
        visitApi.getGuestInvites(getAuthHeader(url), apiUtil.getEndpoint(url))
                .enqueue(new GuestInvitesCallback(this, 11, "getGuestInvites()"));
    }
    
    /**
     * Sends the player's connection, conference, failure and refresh counts, platform and the
     * session flag to "videoMetricsMember", with void callback code 3.
     */
    public void sendMetrics(final ConferencePlayerMetrics playerMetrics, final boolean sessionOk) {
        logInfo("sendMetrics() for visit ID: " + getEntity().getId().getEncryptedId() + " - starting");
        String url = getEntity().getLink("videoMetricsMember").getUrl();
        visitApi.sendVideoMetrics(getAuthHeader(url), apiUtil.getEndpoint(url), playerMetrics.isUserConnected(), playerMetrics
                                          .isConferenceActive(),
                                  playerMetrics.getFailureReason(), playerMetrics.getManualRefreshCount(),
                                  playerMetrics.getAutoRefreshCount(), playerMetrics.getVideoPlatform(), sessionOk)
                  .enqueue(createVoidRequest(3, "sendMetrics()"));
    }
    
    /**
     * The consumer's encrypted id is read from the current entity, so the entity and its consumer
     * must be set; the response goes to data callback code 2.
     */
    public void sendConnected(final boolean isConnected, @Nullable final String controlString) {
        logInfo("sendConnected() - starting");
        visitApi.updateVisitConnectionStatus(getAuthHeader(endpoint), apiUtil.getEndpoint(endpoint),
                                             ((AbsIdEntity) getEntity().getConsumer()).getId().getEncryptedId(), Boolean.toString(isConnected),
                                             controlString)
                .enqueue(createDataRequest(2, "sendConnected()"));
    }
    
    /**
     * Posts the accept or decline answer to the "extendVisit" link, with void callback code 4.
     */
    public void confirmExtension(final boolean accepted) {
        logInfo("confirmExtension(): " + (accepted ? "Yes" : "No") + " - staring");
        String url = getEntity().getLink("extendVisit").getUrl();
        visitApi.extendVisit(getAuthHeader(url), apiUtil.getEndpoint(url), accepted)
                .enqueue(createVoidRequest(4, "confirmExtension()"));
    }
    
    /**
     * Starts a callback through the "callback" link with both flags false, with void callback code
     * 8.
     */
    public void initiateIvr() {
        logInfo("initiateIvr() - starting");
        String url = getEntity().getLink("callback").getUrl();
        visitApi.initiateIVRInternal(getAuthHeader(url), apiUtil.getEndpoint(url), false, false)
                .enqueue(createVoidRequest(8, "initiateIvr()"));
    }
    
    /**
     * Posts the message and chat id to "addChatMessage"; ChatReportCallback handles it with code
     * 12.
     */
    public void addChatMessage(final Long chatId, final String message) {
        logInfo("addChatMessage() - starting");
        String url = getEntity().getLink("addChatMessage").getUrl();
        String header = getAuthHeader(url);
        visitApi.addChatMessage(header, apiUtil.getEndpoint(url), message, chatId).enqueue(
                new ChatReportCallback(this, 12, "addChatMessage()"));
    }
    
    /**
     * Fetches the whole visit from the base endpoint with a null ordinal; the response goes to
     * data callback code 10.
     */
    public void wrapUp() {
        logInfo("wrapUp()");
        visitApi.getVisit(getAuthHeader(endpoint), apiUtil.getEndpoint(endpoint), null)
                .enqueue(createDataRequest(10, "wrapUp()"));
    }
    
    /**
     * The end reason is set on the local entity before the request, so it stays "MEMBER_END" even
     * if the request fails; void callback code 1.
     */
    public void endVisit() {
        logInfo("endVisit() - starting");
        String url = getEntity().getLink("endVisit").getUrl();
        getEntity().setEndReason("MEMBER_END");
        visitApi.endVisit(getAuthHeader(url), apiUtil.getEndpoint(url))
                .enqueue(createVoidRequest(1, "endVisit()"));
    }
    
    /**
     * Posts to the "cancelVisit" link with void callback code 5.
     */
    public void cancelVisit() {
        logInfo("cancelVisitDueToFailure() - starting");
        String url = getEntity().getLink("cancelVisit").getUrl();
        // boolean always true
        visitApi.cancelVisit(getAuthHeader(url), apiUtil.getEndpoint(url), true)
                .enqueue(createVoidRequest(5, "cancelVisitDueToFailure()"));
    }
    
    @Override
    public io.reactivex.subjects.PublishSubject<VisitResult> getResultSubject() {
        return resultSubject;
    }
    
    @Override
    public String getTag() {
        return TAG;
    }
    
    @Override
    protected VisitResult createResult(final int code, final int status, final Throwable error) {
        return new VisitResult(getEntity(), code, status, error);
    }
    
    /**
     * Publishes the current entity with status 0, no error and an extra payload, bypassing
     * publishResult so the payload can be attached first.
     */
    public void publishPayload(@Nullable final Object payload, final int code) {
        VisitResult result = createResult(code, 0, null);
        result.setPayload(payload);
        getResultSubject().onNext(result);
    }
    
}
