/*
 * Base class for controllers that track one server-side visit resource and report every outcome as
 * an OperationResult emitted on a PublishSubject. The constructor builds the REST clients from the
 * VideoConfig and reads the poll interval and end-phase retry limit from resources. Requests are
 * enqueued with callbacks created from this controller plus a numeric code and a tag. Results go
 * through publishResult, which asks the subclass's createResult to wrap the current entity.
 * startPolling joins an interval, the subclass's per-tick request function and the subclass's
 * subscription, and keeps that subscription in a CompositeDisposable so dispose stops all polling
 * at once.
 */
package com.taldavo.sdk.internal.visit.controller;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callback.ResultCallback;
import com.taldavo.sdk.internal.callback.WrapperCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageParamEntity;
import com.taldavo.sdk.internal.entity.wrapper.BaseWrapper;
import com.taldavo.sdk.internal.visit.model.OperationResult;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

import java.util.concurrent.TimeUnit;

/**
 * S is the subject handed back to callers, W is the response wrapper whose data is V, and V is the
 * entity kept in this controller.
 */
public abstract class AbstractVisitController<S extends io.reactivex.subjects.PublishSubject, W extends BaseWrapper<V>, V extends AbsIdEntity> {
    protected final APIUtil apiUtil = new APIUtil();
    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    protected VisitAPI visitApi;
    private ConfigurationAPI configurationApi;
    
    protected String endpoint;
    
    private String configEndpoint;
    /**
     * Latest entity stored by setEntity; null until the first processEntity, and read by
     * createResult so each published result carries it.
     */
    private V entity;
    /**
     * Period of the poll interval, from a resource read in the constructor.
     */
    protected long pollIntervalMs;
    /**
     * Retry limit that subclasses use only once the visit's consumer has ended.
     */
    protected int pollRetriesEnd;
    
    public AbstractVisitController(final VideoConfig visitConfig) {
        Context context = visitConfig.getContext();
        ApiCache apiCache = new ApiCache(context, visitConfig.getPreferredLocale());
        endpoint = visitConfig.getEndpoint();
        
        visitApi = apiCache.getRxApi(endpoint, VisitAPI.class);
        configEndpoint = visitConfig.getConfigEndpoint();
        configurationApi = apiCache.getJsonApi(configEndpoint, ConfigurationAPI.class);
        
        Resources res = context.getResources();
        pollIntervalMs = res.getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
        pollRetriesEnd = res.getInteger(R.integer.awsdk_visit_status_poll_retries_end_only);
    }
    
    /**
     * Data callbacks get this controller, a code naming the operation (sendConnected uses 2,
     * wrapUp 10) and a tag naming the calling method.
     */
    protected WrapperCallback<W, V> createDataRequest(final int code, final String tag) {
        return new WrapperCallback<W, V>(this, code, tag);
    }
    
    protected ResultCallback<Void> createVoidRequest(final int code, final String tag) {
        return new ResultCallback<Void>(this, code, tag);
    }
    
    /**
     * The header is keyed by the service id callers pass, either the base endpoint or a link URL;
     * a null or empty stored token gives null instead of a "Bearer " string.
     */
    protected String getAuthHeader(@NonNull final String serviceId) {
        final String authToken = AuthTokenStore.getInstance().getToken(serviceId);
        String authHeader = null;
        if (!TextUtils.isEmpty(authToken)) {
            authHeader = "Bearer " + authToken;
        }
        return authHeader;
    }
    
    /**
     * With a tracking id, the message becomes the event plus a {0} placeholder with the id as an
     * "engagement" parameter; otherwise the event is sent as is. The base getTrackingId returns
     * null, so only overriding subclasses add the parameter. The request uses void callback code
     * 9.
     */
    public void logRemote(@NonNull final String event) {
        logInfo("start remote log: " + "\"" + event + "\"");
        LogMessageEntity logRequestEntity = new LogMessageEntity();
        logRequestEntity.setLevel("INFO");
        String trackingId = getTrackingId();
        if (!TextUtils.isEmpty(trackingId)) {
            logRequestEntity.setMessage(event + " {0}");
            LogMessageParamEntity messageParamEntity = new LogMessageParamEntity();
            messageParamEntity.setValue(trackingId);
            messageParamEntity.setType("engagement");
            logRequestEntity.addParam(messageParamEntity);
        } else {
            logRequestEntity.setMessage(event);
        }
        configurationApi.logMessage(getAuthHeader(configEndpoint), apiUtil.getEndpoint(configEndpoint), logRequestEntity)
                .enqueue(createVoidRequest(9, "remoteLog()"));
    }
    
    protected void logError(final String message) {
        AppLogger.warn("VISIT", getTag(), message);
    }
    
    public V getEntity() {
        return entity;
    }
    
    /**
     * The given code is placed in the status slot and the result code is 0, so a poll failure
     * reported with 1 arrives as code 0, status 1.
     */
    protected void handleError(int code, Throwable error) {
        publishResult(0, code, error);
    }
    
    public void handleStatus(int code, int status) {
        publishResult(code, status, null);
    }
    
    protected void logInfo(String message) {
        AppLogger.debug("VISIT", getTag(), message);
    }
    
    // Id attached to remote log messages; none by default.
    protected String getTrackingId() {
        return null;
    }
    
    
    public abstract String getTag();
    
    
    protected abstract S getResultSubject();
    
    @CallSuper
    protected void setEntity(final V entity) {
        this.entity = entity;
    }
    
    /**
     * PublishSubject delivers only to observers already subscribed when onNext runs; earlier
     * results are not replayed.
     */
    public void publishResult(final int code, final int status, final Throwable error) {
        getResultSubject().onNext(createResult(code, status, error));
    }
    
    protected abstract OperationResult createResult(final int code, final int status, final Throwable error);
    
    protected void logWarning(String message, Throwable throwable) {
        AppLogger.error("VISIT", getTag(), message, throwable);
    }
    
    /**
     * Each call starts its own interval and adds its subscription to the composite, so two calls
     * give two concurrent polls until dispose.
     */
    public S startPolling(final VisitTracker visit) {
        // Fires immediately, then every poll interval, on a background pool.
        Observable<Long> sourceObservable = Observable.interval(0L, pollIntervalMs, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
        
        // The subclass function turns each tick into one request observable; flatMap merges their
        // responses into the stream that buildPoll subscribes to.
        Function callbackObserver = createPollObserver(visit);
        Object target = sourceObservable.flatMap(callbackObserver);
        
        io.reactivex.disposables.Disposable disposable = buildPoll((Observable)target, visit);
        
        disposables.add(disposable);
        return getResultSubject();
    }
    
    protected abstract io.reactivex.disposables.Disposable buildPoll(Observable source, final VisitTracker visit);
    
    protected abstract Function createPollObserver(VisitTracker visit);
    
    /**
     * A disposed CompositeDisposable also disposes anything added later, so a startPolling after
     * dispose produces no polling.
     */
    public void dispose() {
        logInfo("dispose()");
        disposables.dispose();
    }
    
    public void processEntity(V entity) {
        processEntity(entity, 0);
    }
    
    /**
     * The entity is stored before the status is published so createResult wraps the new entity;
     * the status is always 0 here.
     */
    public void processEntity(V entity, int code) {
        setEntity(entity);
        handleStatus(code, 0);
    }
}
