package com.taldavo.sdk.internal.a.i;

import android.os.AsyncTask;

import c.b.c.f_2;
import c.b.k;
import c.b.l;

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
    private final c.b.b.a_2 disposables = new c.b.b.a_2();

    public VideoParticipantLiveData startVideoParticipantPoll(final AWSDKImpl awsdkImpl, final PollController pollState, final VisitAPI visitAPI,
            final String visitId, final long pollFrequency, final int maxFailures) {
        final c.b.b.b_2 disposable = k.a(0L, pollFrequency, TimeUnit.MILLISECONDS, c.b.h.b_2.a(AsyncTask.THREAD_POOL_EXECUTOR))
                .a(createVideoParticipantPollFunction(awsdkImpl, pollState, visitAPI, visitId, maxFailures)).a(c.b.a.b.b_2.a())
                .a(new c.b.c.e_2<VideoParticipantWrapper>() {
                    @Override
                    public void accept(final VideoParticipantWrapper videoParticipantWrapper) {
                        AppLogger.debug("VISIT", TAG, "Received updated video participant from poll");

                        if (videoParticipantWrapper != null) {
                            videoParticipantLiveData.setValue(videoParticipantWrapper.getData());
                        } else {
                            AppLogger.warn("VISIT", TAG, "poll - video participant null.  network unavailable?");
                        }
                    }
                }, // if this still fails, stop polling and send null.

                        new c.b.c.e_2<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) {
                                AppLogger.error("VISIT", TAG, "video participant poll failed", throwable);

                                // stop the poller and post null
                                stopPolling();
                                videoParticipantLiveData.setValue(null);
                            }
                        });

        // manage disposable
        disposables.b(disposable);
        return videoParticipantLiveData;
    }

    public VisitLiveData startVisitPoll(final AWSDKImpl awsdkImpl, final PollController pollState, final VisitAPI visitAPI, final String visitId,
            final long pollFrequency, final int maxFailures) {
        final c.b.b.b_2 disposable = k.a(0L, pollFrequency, TimeUnit.MILLISECONDS, c.b.h.b_2.a(AsyncTask.THREAD_POOL_EXECUTOR))
                .a(createVisitPollFunction(awsdkImpl, pollState, visitAPI, visitId, maxFailures)).a(c.b.a.b.b_2.a())
                .a(new c.b.c.e_2<VisitWrapper>() {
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

                        new c.b.c.e_2<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) {
                                AppLogger.error("VISIT", TAG, "Visit poll failed - consumer ended = " + pollState.isConsumerEnded(),
                                        throwable);

                                // stop the poller and post null
                                stopPolling();
                                visitLiveData.setValue(null);
                            }
                        });

        // manage disposable
        disposables.b(disposable);
        return visitLiveData;
    }

    private f_2<Long, l<VisitWrapper>> createVisitPollFunction(final AWSDKImpl awsdkImpl, final PollController pollController,
            final VisitAPI visitAPI, final String visitId, final int maxFailures) {
        return new f_2<Long, l<VisitWrapper>>() {
            @Override
            public l<VisitWrapper> apply(Long aLong) throws Exception {
                AppLogger.debug("VISIT", TAG, "Sending visit poll request");
                return visitAPI.getVisitRx(awsdkImpl.getUserAuth(visitId), apiUtil.getEndpoint(visitId), null, false)
                        .c(new f_2<Throwable, l<VisitWrapper>>() {
                            @Override
                            public l<VisitWrapper> apply(Throwable throwable) {
                                // response errors are handled here and not in the consumer.
                                // once the consumer has ended and the failure limit is reached, the error is returned.

                                if (pollController.isConsumerEnded()) {
                                    final int failureCount = pollController.getPollFailureCount();
                                    if (failureCount == maxFailures) {
                                        AppLogger.debug("VISIT", TAG, "Polling failed during end");
                                        return k.b(throwable);
                                    } else {
                                        pollController.incrementFailureCount();
                                        AppLogger.debug("VISIT", TAG, "incremented poll failure");
                                    }
                                }

                                // otherwise the poll fails with empty.
                                AppLogger.error("VISIT", TAG, "poll failure. returning empty.", throwable);

                                pollController.setPollRunning(false);

                                return k.b();
                            }
                        });
            }
        };
    }

    public void fetchVisitStatus(final AWSDKImpl awsdkImpl, final VisitAPI visitAPI, final String visitId) {
        final Call<VisitWrapper> request = visitAPI.getVisit(awsdkImpl.getUserAuth(visitId), apiUtil.getEndpoint(visitId), null);

        request.enqueue(new Callback<VisitWrapper>() {
            @Override
            public void onResponse(final Call<VisitWrapper> call, final Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    AppLogger.debug("VISIT", TAG, "VisitCallback - single visit status (non poll) - successful response");
                    singlePollLiveData.setValue(response.body().getData());
                } else {
                    AppLogger.debug("VISIT", TAG, "VisitCallback - single visit status (non poll) - error response");
                    try {
                        AppLogger.debug("VISIT", TAG,
                                "response error requesting visit status (non poll) - " + response.errorBody().n());
                    } catch (IOException e) { // NOPMD
                        // not much to do here
                    }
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
        if (disposables.c() > 0) {
            AppLogger.debug("VISIT", TAG, "stop polling");
            disposables.dispose();
        }
    }

    public VisitLiveData getSinglePollLiveData() {
        return singlePollLiveData;
    }

    private f_2<Long, l<VideoParticipantWrapper>> createVideoParticipantPollFunction(final AWSDKImpl awsdkImpl,
            final PollController pollController, final VisitAPI visitAPI, final String visitId, final int maxFailures) {
        return new f_2<Long, l<VideoParticipantWrapper>>() {
            @Override
            public l<VideoParticipantWrapper> apply(Long aLong) throws Exception {
                return visitAPI.getVideoParticipant(awsdkImpl.getAnonymousAuth(), apiUtil.getEndpoint(visitId)).c(
                        new f_2<Throwable, l<? extends VideoParticipantWrapper>>() {
                            @Override
                            public k<? extends VideoParticipantWrapper> apply(Throwable throwable) {
                                AppLogger.error("VISIT", TAG, "poll failure.  sending empty.", throwable);

                                if (pollController.isConsumerEnded()) {
                                    final int failureCount = pollController.getPollFailureCount();
                                    if (failureCount == maxFailures) {
                                        AppLogger.debug("VISIT", TAG, "Polling failed during exit");
                                        return k.b(throwable);
                                    } else {
                                        pollController.incrementFailureCount();
                                        AppLogger.debug("VISIT", TAG, "incremented poll failure");
                                    }
                                }

                                return k.b();
                            }
                        });
            }
        };
    }

}
