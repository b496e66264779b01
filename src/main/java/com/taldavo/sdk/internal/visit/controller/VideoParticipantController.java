package com.taldavo.sdk.internal.visit.controller;

import c.b.c.e_2;
import c.b.c.f_2;
import c.b.k;
import c.b.l;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.visit.model.VideoParticipantResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.Visit2;

public class VideoParticipantController extends AbstractVisitController<c.b.i.a_2<VideoParticipantResult>,
        VideoParticipantWrapper, VideoParticipantImpl> {
    
    private final c.b.i.a_2<VideoParticipantResult> resultSubject = c.b.i.a_2.g();
    
    private static final String TAG = "com.taldavo.sdk.internal.e.d.c";
    private String participantId;
    
    public VideoParticipantController(final VideoConfig visitConfig) {
        super(visitConfig);
        participantId = visitConfig.getParticipantId();
    }
    
    public void sendConnected3() {
        logInfo("sendConnected() - starting");
        visitApi.updateVideoParticipantConnectionStatus(participantId, apiUtil.getEndpoint(endpoint), Boolean.TRUE.toString())
                .a(createDataRequest(2, "sendConnected()"));
    }
    
    @Override
    public c.b.i.a_2<VideoParticipantResult> getResultSubject() {
        return resultSubject;
    }
    
    @Override
    protected c.b.b.b_2 buildPoll(final k source, final Visit2 visit) {
        e_2 onNext = e -> handlePollUpdate((VideoParticipantWrapper)e);
        e_2 onError = e -> handlePollError((Throwable)e);
        
        return source.a(c.b.a.b.b_2.a()).a(onNext, onError);
    }
    
    private void handlePollError(final Throwable throwable) throws Exception {
        logWarning("video participant poll failed", throwable);
        handleError(1, throwable);
        dispose2();
    }
    
    private void handlePollUpdate(final VideoParticipantWrapper rawVideoParticipant) throws Exception {
        if (rawVideoParticipant != null) {
            logInfo("received updated video participant from poll");
            processEntity(rawVideoParticipant.getData());
        } else {
            logError("poll - video participant null. network unavailable ?");
        }
    }
    
    @Override
    public f_2 createPollObserver(final Visit2 visit) {
        f_2 errorHandler = e -> handlePollFailure((Throwable)e);
        return (aLong) ->  pollParticipant(errorHandler, aLong);
    }
    
    private Object pollParticipant(final f_2 errorHandler, final Object aLong) throws Exception {
        return visitApi.getVideoParticipant(participantId, apiUtil.getEndpoint(endpoint))
                       .c(errorHandler);
    }
    
    private l handlePollFailure(final Throwable throwable) throws Exception {
        if (throwable == null) {
            logError("poll failure. sending empty.");
        } else {
            logWarning("poll failure. throwable: ", throwable);
        }
        return k.b();
    }
    
    @Override
    public String getTag() {
        return TAG;
    }
    
    @Override
    protected VideoParticipantResult createResult(final int code, final int status, final Throwable error) {
        return new VideoParticipantResult(getEntity(), code, status, error);
    }
}
