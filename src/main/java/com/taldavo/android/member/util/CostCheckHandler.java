package com.taldavo.android.member.util;

import android.os.Handler;
import android.os.Looper;

import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;

/**
 * Polls the server for the cost of an engagement while its health plan eligibility (EDI) is checked. The listener
 * sends each request and hands each answer back through {@link #onEngagementCostStatusCheck(EngagementCostInfo)};
 * the handler asks again while the cost is being calculated and tells the listener of the outcome.
 */
public class CostCheckHandler {

    private static final String LOG_TAG = CostCheckHandler.class.getName();
    private static final String STATUS_FAILED = "FAILED";
    private static final String STATUS_PROCESSING = "PROCESSING";
    private static final long POLLING_INTERVAL_MS = 2000;

    /**
     * Why the cost could not be found.
     */
    public enum FailureReason {
        CALCULATION_FAILED,
        PRACTICE_NOT_AVAILABLE,
        UNKNOWN
    }

    /**
     * Sends the requests of the cost check and is told of its outcome.
     */
    public interface CostCheckListener {

        void onCheckCostSuccess(EngagementInfo engagementInfo);

        void onCheckCostFailed(FailureReason reason);

        /**
         * Sends one request for the cost status of the engagement.
         */
        void requestCostStatus(EngagementInfo engagementInfo);

        /**
         * Asks the server to stop checking eligibility, so that the cost is found without the health plan.
         */
        void sendCancelCostCheck(EngagementInfo engagementInfo);
    }

    private final EngagementInfo engagementInfo;
    private final CostCheckListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * polling means answers may schedule the next request. finished means an outcome was given, so
     * no more requests or callbacks follow. requestPending means a request is out and its answer
     * is not yet handled.
     */
    private boolean polling = false;
    private boolean finished = false;
    private boolean requestPending = false;

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // This is checked again here because stopPolling or finish may come between posting
            // and running.
            if (polling && !finished) {
                requestPending = true;
                listener.requestCostStatus(engagementInfo);
            }
        }
    };

    public CostCheckHandler(EngagementInfo engagementInfo, CostCheckListener listener) {
        this.engagementInfo = engagementInfo;
        this.listener = listener;
    }

    /**
     * Starts, or resumes, asking for the cost status.
     */
    public void startPolling() {
        if (!finished && !polling) {
            polling = true;
            // While a request is out, its answer schedules the next one, so posting now would send
            // a second, overlapping request.
            if (!requestPending) {
                handler.post(pollRunnable);
            }
        }
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollRunnable);
    }

    public void cancelCostCheck() {
        listener.sendCancelCostCheck(engagementInfo);
    }

    /**
     * Handles an answer to a cost status request.
     */
    public void onEngagementCostStatusCheck(EngagementCostInfo engagementCostInfo) {
        // This is cleared before the finished check, so a later startPolling can still post when
        // this answer is ignored.
        requestPending = false;
        if (finished) {
            return;
        }
        if (engagementCostInfo == null) {
            finish();
            listener.onCheckCostFailed(FailureReason.UNKNOWN);
        } else if (engagementCostInfo.isPracticeNotAvailable()) {
            finish();
            listener.onCheckCostFailed(FailureReason.PRACTICE_NOT_AVAILABLE);
        } else if (STATUS_FAILED.equals(engagementCostInfo.getCostCalculationStatus())) {
            finish();
            listener.onCheckCostFailed(FailureReason.CALCULATION_FAILED);
        } else if (STATUS_PROCESSING.equals(engagementCostInfo.getCostCalculationStatus())) {
            LogUtil.d(LOG_TAG, "cost still being calculated");
            // After stopPolling the next request is not scheduled here; startPolling sends it on
            // resume. Each PROCESSING answer waits 2000 ms, so ten in a row take about 20 seconds.
            if (polling) {
                handler.postDelayed(pollRunnable, POLLING_INTERVAL_MS);
            }
        } else {
            // Any other status, including a null one, counts as success.
            finish();
            engagementInfo.setEngagementCostInfo(engagementCostInfo);
            listener.onCheckCostSuccess(engagementInfo);
        }
    }

    private void finish() {
        finished = true;
        stopPolling();
    }
}
