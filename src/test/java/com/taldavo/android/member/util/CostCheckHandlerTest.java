/*
 * Drives CostCheckHandler with a recording listener while Robolectric's main looper stays paused,
 * so a scheduled status request only reaches the listener when a test moves the clock with pass.
 * Server answers go straight into onEngagementCostStatusCheck as cost objects parsed from lenient
 * JSON. Each test compares the ordered strings in told, which starts empty for every test method.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The outcomes of the cost check before a visit: asked again while the cost is calculated, then found or failed. */
@RunWith(RobolectricTestRunner.class)
public class CostCheckHandlerTest {

    /** What the handler told its listener, in order. */
    private final List<String> told = new ArrayList<>();

    /**
     * Each callback becomes one short string, so a whole sequence such as request, request,
     * success 39.0 is checked with one list comparison.
     */
    private final CostCheckHandler.CostCheckListener listener = new CostCheckHandler.CostCheckListener() {
        @Override
        public void onCheckCostSuccess(EngagementInfo engagementInfo) {
            told.add("success " + engagementInfo.getEngagementCost());
        }

        @Override
        public void onCheckCostFailed(CostCheckHandler.FailureReason reason) {
            told.add("failed " + reason);
        }

        @Override
        public void requestCostStatus(EngagementInfo engagementInfo) {
            told.add("request");
        }

        @Override
        public void sendCancelCostCheck(EngagementInfo engagementInfo) {
            told.add("cancel");
        }
    };

    /**
     * Gson's fromJson on a string reads leniently, which lets the single-quoted values and
     * unquoted names below parse.
     */
    private static EngagementCostInfo cost(String json) {
        return new Gson().fromJson(json, EngagementCostInfo.class);
    }

    /**
     * idleFor moves the paused looper's clock forward and runs every task due by then, so pass(0)
     * runs only what is already due.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void asksAgainWhileTheCostIsCalculatedThenHandsOnTheCost() {
        CostCheckHandler handler = new CostCheckHandler(new EngagementInfo(), listener);
        handler.startPolling();
        pass(0);
        handler.onEngagementCostStatusCheck(cost("{costCalculationStatus: 'PROCESSING'}"));
        // One second after a PROCESSING answer nothing new has been asked, so the retry waits
        // longer than a second, and by two seconds it has gone out.
        pass(1000);
        assertEquals(List.of("request"), told);
        pass(1000);
        handler.onEngagementCostStatusCheck(cost("{costCalculationStatus: 'FINISHED', engagementCost: 39.0}"));
        // once found, later answers and restarts change nothing
        handler.onEngagementCostStatusCheck(cost("{costCalculationStatus: 'FAILED'}"));
        handler.startPolling();
        // Five quiet seconds show that a finished check stays finished even after startPolling.
        pass(5000);
        assertEquals(List.of("request", "request", "success 39.0"), told);
    }

    @Test
    public void failsWithTheReasonTheServerGives() {
        // A null answer gives UNKNOWN, practiceNotAvailable wins even while the status says
        // PROCESSING, and FAILED gives CALCULATION_FAILED; no polling is started, so an answer
        // alone ends the check.
        new CostCheckHandler(new EngagementInfo(), listener).onEngagementCostStatusCheck(null);
        new CostCheckHandler(new EngagementInfo(), listener).onEngagementCostStatusCheck(
                cost("{costCalculationStatus: 'PROCESSING', practiceNotAvailable: true}"));
        new CostCheckHandler(new EngagementInfo(), listener).onEngagementCostStatusCheck(
                cost("{costCalculationStatus: 'FAILED'}"));
        assertEquals(List.of("failed UNKNOWN", "failed PRACTICE_NOT_AVAILABLE", "failed CALCULATION_FAILED"), told);
    }

    @Test
    public void stoppedPollingAsksNoMore() {
        CostCheckHandler handler = new CostCheckHandler(new EngagementInfo(), listener);
        handler.startPolling();
        pass(0);
        handler.onEngagementCostStatusCheck(cost("{costCalculationStatus: 'PROCESSING'}"));
        // stopPolling drops the retry the PROCESSING answer scheduled and never calls
        // sendCancelCostCheck, since told gets no cancel.
        handler.stopPolling();
        pass(5000);
        // A stopped, unfinished handler can start again, and its first request goes out at once.
        handler.startPolling();
        pass(0);
        assertEquals(List.of("request", "request"), told);
    }
}
