/*
 * Polls one video participant by the participant id from the config and publishes each fetched
 * participant as a VideoParticipantResult. A failure of a single poll request is logged and
 * replaced by an empty result, so the interval keeps running. An error that still reaches the
 * subscription is published and stops polling. sendConnected reports the participant as connected
 * through a separate request.
 */
package com.taldavo.sdk.internal.visit.controller;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.visit.model.VideoParticipantResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

public class VideoParticipantController extends AbstractVisitController<io.reactivex.subjects.PublishSubject<VideoParticipantResult>,
        VideoParticipantWrapper, VideoParticipantImpl> {
    
    private final io.reactivex.subjects.PublishSubject<VideoParticipantResult> resultSubject = io.reactivex.subjects.PublishSubject.create();
    
    /**
     * Tag passed to every AppLogger call and to the request callbacks.
     */
    private static final String TAG = "com.taldavo.sdk.internal.e.d.c";
    private String participantId;
    
    public VideoParticipantController(final VideoConfig visitConfig) {
        super(visitConfig);
        participantId = visitConfig.getParticipantId();
    }
    
    public void sendConnected() {
        logInfo("sendConnected() - starting");
        // The connection flag is sent as the string "true"; the response goes to data callback
        // code 2.
        visitApi.updateVideoParticipantConnectionStatus(participantId, apiUtil.getEndpoint(endpoint), Boolean.TRUE.toString())
                .enqueue(createDataRequest(2, "sendConnected()"));
    }
    
    @Override
    public io.reactivex.subjects.PublishSubject<VideoParticipantResult> getResultSubject() {
        return resultSubject;
    }
    
    @Override
    protected io.reactivex.disposables.Disposable buildPoll(final Observable source, final VisitTracker visit) {
        Consumer onNext = e -> handlePollUpdate((VideoParticipantWrapper)e);
        Consumer onError = e -> handlePollError((Throwable)e);
        
        // Handlers run on the Android main thread, so entity updates and subject emissions happen
        // there, not on the polling pool.
        return source.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }
    
    /**
     * Publishes code 0, status 1 with the error, then disposes every subscription of this
     * controller, ending polling.
     */
    private void handlePollError(final Throwable throwable) throws Exception {
        logWarning("video participant poll failed", throwable);
        handleError(1, throwable);
        dispose();
    }
    
    private void handlePollUpdate(final VideoParticipantWrapper rawVideoParticipant) throws Exception {
        // A null wrapper is only logged: no result is published and the stored entity stays the
        // same.
        if (rawVideoParticipant != null) {
            logInfo("received updated video participant from poll");
            processEntity(rawVideoParticipant.getData());
        } else {
            logError("poll - video participant null. network unavailable ?");
        }
    }
    
    @Override
    public Function createPollObserver(final VisitTracker visit) {
        Function errorHandler = e -> handlePollFailure((Throwable)e);
        // The tick number is ignored; every tick issues the same request.
        return (aLong) ->  pollParticipant(errorHandler, aLong);
    }
    
    private Object pollParticipant(final Function errorHandler, final Object aLong) throws Exception {
        return visitApi.getVideoParticipant(participantId, apiUtil.getEndpoint(endpoint))
                       .onErrorResumeNext(errorHandler);
    }
    
    /**
     * Returning an empty source ends this tick's request with no item and no error, so the outer
     * interval continues.
     */
    private ObservableSource handlePollFailure(final Throwable throwable) throws Exception {
        if (throwable == null) {
            logError("poll failure. sending empty.");
        } else {
            logWarning("poll failure. throwable: ", throwable);
        }
        return Observable.empty();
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
