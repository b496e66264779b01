/*
 * Runs repeating HTTP polls for a visit and for a video participant, plus a one-off visit status
 * check, and posts their results to live data on the main thread. Each repeating poll ticks
 * immediately and then every pollFrequency milliseconds on AsyncTask's thread pool, and fires one
 * request per tick. Request errors become empty ticks, so polling goes on. An error escapes only
 * after the consumer has ended and the PollController's failure count has reached the limit; the
 * subscriber then stops every poll and posts null. Both polls live in one CompositeDisposable, so
 * stopPolling ends both together.
 */
package com.taldavo.sdk.internal.visit.poll;

import android.os.AsyncTask;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.AppLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitPoller {

    static final String TAG = "com.taldavo.sdk.internal.a.i.a";

    final APIUtil apiUtil = new APIUtil();

    private final VisitLiveData visitLiveData = new VisitLiveData();
    private final VideoParticipantLiveData videoParticipantLiveData = new VideoParticipantLiveData();
    private final VisitLiveData singlePollLiveData = new VisitLiveData();
    /**
     * Holds both poll subscriptions; disposing it cancels every running poll at once.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public VideoParticipantLiveData startVideoParticipantPoll(final AWSDKImpl awsdkImpl, final PollController pollState, final VisitAPI visitAPI,
            final String visitId, final long pollFrequency, final int maxFailures) {
        // An interval with an initial delay of 0 fires the first request immediately. flatMap
        // starts a request on each tick without waiting for the previous one, so a slow server can
        // have several requests in flight.
        final io.reactivex.disposables.Disposable disposable = Observable.interval(0L, pollFrequency, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(createVideoParticipantPollFunction(awsdkImpl, pollState, visitAPI, visitId, maxFailures)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<VideoParticipantWrapper>() {
                    @Override
                    public void accept(final VideoParticipantWrapper videoParticipantWrapper) {
                        AppLogger.debug("VISIT", TAG, "Received updated video participant from poll");

                        // A null wrapper is only logged and leaves the last participant value in
                        // place.
                        if (videoParticipantWrapper != null) {
                            videoParticipantLiveData.setValue(videoParticipantWrapper.getData());
                        } else {
                            AppLogger.warn("VISIT", TAG, "poll - video participant null.  network unavailable?");
                        }
                    }
                }, // if this still fails, stop polling and send null.

                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) {
                                // Reached only when the poll function passes the error on, which
                                // happens after the consumer ended and the failure limit was hit.
                                AppLogger.error("VISIT", TAG, "video participant poll failed", throwable);

                                // stop the poller and post null
                                stopPolling();
                                videoParticipantLiveData.setValue(null);
                            }
                        });

        // manage disposable
        disposables.add(disposable);
        // The same live data instance is returned on every call, so repeated starts share it.
        return videoParticipantLiveData;
    }

    public VisitLiveData startVisitPoll(final AWSDKImpl awsdkImpl, final PollController pollState, final VisitAPI visitAPI, final String visitId,
            final long pollFrequency, final int maxFailures) {
        // Same pipeline as the participant poll. observeOn moves results to the main thread, which
        // LiveData.setValue requires.
        final io.reactivex.disposables.Disposable disposable = Observable.interval(0L, pollFrequency, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(createVisitPollFunction(awsdkImpl, pollState, visitAPI, visitId, maxFailures)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<VisitWrapper>() {
                    @Override
                    public void accept(final VisitWrapper visitWrapper) {

                        if (visitWrapper != null) {
                            AppLogger.debug("VISIT", TAG, "Received update from poll");
                            visitLiveData.setValue(visitWrapper.getData());
                        } else {
                            AppLogger.warn("VISIT", TAG, "poll - visit response null.  network unavailable?");
                        }
                    }
                }, // if this still fails, stop polling and send null.

                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) {
                                AppLogger.error("VISIT", TAG, "Visit poll failed - consumer ended = " + pollState.isConsumerEnded(),
                                        throwable);

                                // stop the poller and post null
                                stopPolling();
                                // PollState's relay reads this null as polling stopped.
                                visitLiveData.setValue(null);
                            }
                        });

        // manage disposable
        disposables.add(disposable);
        return visitLiveData;
    }

    /**
     * Builds the request for each tick from the user auth for this visit; the tick number is
     * ignored.
     */
    private Function<Long, ObservableSource<VisitWrapper>> createVisitPollFunction(final AWSDKImpl awsdkImpl, final PollController pollController,
            final VisitAPI visitAPI, final String visitId, final int maxFailures) {
        return new Function<Long, ObservableSource<VisitWrapper>>() {
            @Override
            public ObservableSource<VisitWrapper> apply(Long aLong) throws Exception {
                AppLogger.debug("VISIT", TAG, "Sending visit poll request");
                // onErrorResumeNext keeps a failed request from ending the whole interval stream.
                return visitAPI.getVisitRx(awsdkImpl.getUserAuth(visitId), apiUtil.getEndpoint(visitId), null, false)
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<VisitWrapper>>() {
                            @Override
                            public ObservableSource<VisitWrapper> apply(Throwable throwable) {
                                // response errors are handled here and not in the consumer.
                                // once the consumer has ended and the failure limit is reached, the error is returned.

                                if (pollController.isConsumerEnded()) {
                                    final int failureCount = pollController.getPollFailureCount();
                                    // Example with maxFailures 3 and a fresh count: after the
                                    // consumer ends, failures one to three raise the count from 0
                                    // to 3 and return empty, and the fourth failure sees 3 == 3
                                    // and errors. With maxFailures 0, the first such failure
                                    // errors.
                                    if (failureCount == maxFailures) {
                                        AppLogger.debug("VISIT", TAG, "Polling failed during end");
                                        return Observable.error(throwable);
                                    } else {
                                        pollController.incrementFailureCount();
                                        AppLogger.debug("VISIT", TAG, "incremented poll failure");
                                    }
                                }

                                // otherwise the poll fails with empty.
                                AppLogger.error("VISIT", TAG, "poll failure. returning empty.", throwable);

                                // Runs for every failure that is absorbed, whether counted or not,
                                // so PollState notifies its listener each time.
                                pollController.setPollRunning(false);

                                // Empty completes this tick's inner source with no item, so
                                // flatMap and the interval keep going.
                                return Observable.empty();
                            }
                        });
            }
        };
    }

    /**
     * Single status request through Retrofit's enqueue, whose callbacks run on the Android main
     * thread, so setValue is allowed. Every outcome posts to singlePollLiveData.
     */
    public void fetchVisitStatus(final AWSDKImpl awsdkImpl, final VisitAPI visitAPI, final String visitId) {
        final Call<VisitWrapper> request = visitAPI.getVisit(awsdkImpl.getUserAuth(visitId), apiUtil.getEndpoint(visitId), null);

        request.enqueue(new Callback<VisitWrapper>() {
            @Override
            public void onResponse(final Call<VisitWrapper> call, final Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    AppLogger.debug("VISIT", TAG, "VisitCallback - single visit status (non poll) - successful response");
                    // Successful means an HTTP 2xx code; the body's data is posted as is.
                    singlePollLiveData.setValue(response.body().getData());
                } else {
                    AppLogger.debug("VISIT", TAG, "VisitCallback - single visit status (non poll) - error response");
                    // The error body is read only for logging; an IOException while reading it is
                    // ignored, and null is still posted.
                    try {
                        AppLogger.debug("VISIT", TAG,
                                "response error requesting visit status (non poll) - " + response.errorBody().string());
                    } catch (IOException e) { // NOPMD
                        // not much to do here
                    }
                    singlePollLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(final Call<VisitWrapper> call, final Throwable t) {
                AppLogger.error("VISIT", TAG, "VisitCallback - single visit status (non poll) - failure", t);
                singlePollLiveData.setValue(null);
            }
        });
    }

    // dispose the running polls.
    void stopPolling() {
        // size is zero when nothing was added or after an earlier dispose, so repeat calls do
        // nothing.
        if (disposables.size() > 0) {
            AppLogger.debug("VISIT", TAG, "stop polling");
            disposables.dispose();
        }
    }

    /**
     * PollState observes this to relay fetchVisitStatus results.
     */
    public VisitLiveData getSinglePollLiveData() {
        return singlePollLiveData;
    }

    /**
     * Like the visit function but with anonymous auth. Its failures never call setPollRunning, so
     * participant errors leave the running flag as it was.
     */
    private Function<Long, ObservableSource<VideoParticipantWrapper>> createVideoParticipantPollFunction(final AWSDKImpl awsdkImpl,
            final PollController pollController, final VisitAPI visitAPI, final String visitId, final int maxFailures) {
        return new Function<Long, ObservableSource<VideoParticipantWrapper>>() {
            @Override
            public ObservableSource<VideoParticipantWrapper> apply(Long aLong) throws Exception {
                // The participant endpoint is also derived from the visit id.
                return visitAPI.getVideoParticipant(awsdkImpl.getAnonymousAuth(), apiUtil.getEndpoint(visitId)).onErrorResumeNext(
                        new Function<Throwable, ObservableSource<? extends VideoParticipantWrapper>>() {
                            @Override
                            public Observable<? extends VideoParticipantWrapper> apply(Throwable throwable) {
                                AppLogger.error("VISIT", TAG, "poll failure.  sending empty.", throwable);

                                // Same limit check as the visit poll, drawing on the same
                                // PollController counter.
                                if (pollController.isConsumerEnded()) {
                                    final int failureCount = pollController.getPollFailureCount();
                                    if (failureCount == maxFailures) {
                                        AppLogger.debug("VISIT", TAG, "Polling failed during exit");
                                        return Observable.error(throwable);
                                    } else {
                                        pollController.incrementFailureCount();
                                        AppLogger.debug("VISIT", TAG, "incremented poll failure");
                                    }
                                }

                                return Observable.empty();
                            }
                        });
            }
        };
    }

}
