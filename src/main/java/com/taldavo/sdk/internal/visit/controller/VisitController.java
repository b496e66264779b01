package com.taldavo.sdk.internal.visit.controller;

import androidx.annotation.Nullable;

import c.b.c.e_2;
import c.b.c.f_2;
import c.b.k;
import c.b.l;

import com.taldavo.sdk.internal.callback.ChatReportCallback;
import com.taldavo.sdk.internal.callback.GuestInvitesCallback;
import com.taldavo.sdk.internal.callback.ResultCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.visit.model.VisitResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.Visit2;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

import java.util.List;

public class VisitController extends AbstractVisitController<c.b.i.a_2<VisitResult>,
        VisitWrapper, VisitImpl> {
    
    private static final String TAG = "com.taldavo.sdk.internal.e.d.b";
    private final c.b.i.a_2<VisitResult> resultSubject = c.b.i.a_2.g();
    private VisitContainer visitContainer;
    
    public VisitController(final VideoConfig visitConfig) {
        super(visitConfig);
        visitContainer = visitConfig.getVisitContainer();
    }
    
    private Object pollVisit(final Visit2 visit, final f_2 errorHandler, final Object aLong) throws Exception {
        logInfo("sending visit poll request");
        return visitApi.getVisitRx(getAuthHeader(endpoint), apiUtil.getEndpoint(endpoint), visit.getPollState(), true)
                       .c(errorHandler);
    }
    
    @Override
    protected f_2 createPollObserver(final Visit2 visit) {
        f_2 errorHandler = e -> handlePollFailure(visit, (Throwable)e);
        return (aLong) -> pollVisit(visit, errorHandler, aLong);
    }
    
    // After the consumer ended, failures are counted and the error is passed on once the retry limit is hit.
    private l handlePollFailure(final Visit2 visit, final Throwable throwable) throws Exception {
        if (visit.isConsumerEnded()) {
            if (visit.getPollFailureCount() == pollRetriesEnd) {
                logInfo("polling failed during end");
                return k.b(throwable);
            }
            visit.incrementPollFailures(pollRetriesEnd);
            logInfo("incremented poll failure");
        }
        logWarning("poll failure - returning empty", throwable);
        visit.setLastPollSucceeded(false);
        return k.b();
    }
    
    @Override
    protected String getTrackingId() {
        return getEntity() != null ? getEntity().getId().getEncryptedId() : null;
    }
    
    @Override
    protected c.b.b.b_2 buildPoll(final k source, final Visit2 visit) {
        e_2 onNext = e -> handlePollUpdate((VisitWrapper)e);
        e_2 onError = e -> handlePollError(visit, (Throwable)e);
        
        return source.a(c.b.a.b.b_2.a()).a(onNext, onError);
    }
    
    private void handlePollError(final Visit2 visit, final Throwable throwable) throws Exception {
        logWarning("Visit poll failed - consumer ended = " + visit.isConsumerEnded(), throwable);
        handleError(1, throwable);
        dispose2();
    }
    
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
    
    public void inviteGuests2(final List<String> emails) {
        logInfo("inviteGuests() - starting");
        String url = getEntity().getLink("inviteGuests").getUrl();
        visitApi.inviteVideoGuests(getAuthHeader(url), apiUtil.getEndpoint(url), emails)
                .a(new ResultCallback<>(this, 7, "inviteGuests()"));
    }
    
    public void fetchGuestInvites() {
        logInfo("getGuestInvites() - starting");
        String url = getEntity().getLink("existingInvites").getUrl();
        visitApi.getGuestInvites(getAuthHeader(url), apiUtil.getEndpoint(url))
                .a(new GuestInvitesCallback(this, 11, "getGuestInvites()"));
    }
    
    public void sendMetrics2(final ConferencePlayerMetrics playerMetrics, final boolean sessionOk) {
        logInfo("sendMetrics() for visit ID: " + getEntity().getId().getEncryptedId() + " - starting");
        String url = getEntity().getLink("videoMetricsMember").getUrl();
        visitApi.sendVideoMetrics(getAuthHeader(url), apiUtil.getEndpoint(url), playerMetrics.isUserConnected(), playerMetrics
                                          .isConferenceActive(),
                                  playerMetrics.getFailureReason(), playerMetrics.getManualRefreshCount(),
                                  playerMetrics.getAutoRefreshCount(), playerMetrics.getVideoPlatform(), sessionOk)
                  .a(createVoidRequest(3, "sendMetrics()"));
    }
    
    public void sendConnected2(final boolean isConnected, @Nullable final String controlString) {
        logInfo("sendConnected() - starting");
        visitApi.updateVisitConnectionStatus(getAuthHeader(endpoint), apiUtil.getEndpoint(endpoint),
                                             ((AbsIdEntity) getEntity().getConsumer()).getId().getEncryptedId(), Boolean.toString(isConnected),
                                             controlString)
                .a(createDataRequest(2, "sendConnected()"));
    }
    
    public void confirmExtension2(final boolean accepted) {
        logInfo("confirmExtension(): " + (accepted ? "Yes" : "No") + " - staring");
        String url = getEntity().getLink("extendVisit").getUrl();
        visitApi.extendVisit(getAuthHeader(url), apiUtil.getEndpoint(url), accepted)
                .a(createVoidRequest(4, "confirmExtension()"));
    }
    
    public void initiateIvr2() {
        logInfo("initiateIvr() - starting");
        String url = getEntity().getLink("callback").getUrl();
        visitApi.initiateIVRInternal(getAuthHeader(url), apiUtil.getEndpoint(url), false, false)
                .a(createVoidRequest(8, "initiateIvr()"));
    }
    
    public void addChatMessage2(final Long chatId, final String message) {
        logInfo("addChatMessage() - starting");
        String url = getEntity().getLink("addChatMessage").getUrl();
        String header = getAuthHeader(url);
        visitApi.addChatMessage(header, apiUtil.getEndpoint(url), message, chatId).a(
                new ChatReportCallback(this, 12, "addChatMessage()"));
    }
    
    public void wrapUp2() {
        logInfo("wrapUp()");
        visitApi.getVisit(getAuthHeader(endpoint), apiUtil.getEndpoint(endpoint), null)
                .a(createDataRequest(10, "wrapUp()"));
    }
    
    public void endVisit2() {
        logInfo("endVisit() - starting");
        String url = getEntity().getLink("endVisit").getUrl();
        getEntity().setEndReason("MEMBER_END");
        visitApi.endVisit(getAuthHeader(url), apiUtil.getEndpoint(url))
                .a(createVoidRequest(1, "endVisit()"));
    }
    
    public void cancelVisit() {
        logInfo("cancelVisitDueToFailure() - starting");
        String url = getEntity().getLink("cancelVisit").getUrl();
        // boolean always true
        visitApi.cancelVisit(getAuthHeader(url), apiUtil.getEndpoint(url), true)
                .a(createVoidRequest(5, "cancelVisitDueToFailure()"));
    }
    
    @Override
    public c.b.i.a_2<VisitResult> getResultSubject() {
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
    
    public void publishPayload(@Nullable final Object payload, final int code) {
        VisitResult result = createResult(code, 0, null);
        result.setPayload(payload);
        getResultSubject().a(result);
    }
    
}
