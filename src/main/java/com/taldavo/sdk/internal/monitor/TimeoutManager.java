/*
 * Runs up to four visit timeouts (background, user conference, provider conference, network) on a
 * Handler, driven by four ObservableBoolean flags supplied by the callbacks object. attach
 * subscribes to every flag whose configured timeout is positive: a flag turning true posts its
 * task, and turning false removes it. A task that fires calls the matching callback. An index
 * names the same timeout in TIMEOUT_TYPES, TIMEOUT_NAMES, timeoutsMs, tasks and the flag array
 * built in attach.
 */
package com.taldavo.sdk.internal.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AppLogger;

/**
 * Starts and cancels visit timeouts as the observed flags change.
 */
public class TimeoutManager {

    private static final String TAG = "com.taldavo.sdk.internal.e.f.d";
    /**
     * Each value equals its index and serves both as the array slot and as the code that
     * dispatchTimeout switches on.
     */
    private static final int[] TIMEOUT_TYPES = {0, 1, 2, 3};
    private static final String[] TIMEOUT_NAMES = {
            "application backgrounding",
            "user conference",
            "provider conference",
            "network connection",
    };
    private Handler handler;
    /**
     * A slot stays non-null after its task runs, so that timeout is not posted again until its
     * flag turns false and cancelTimeout clears the slot.
     */
    private TimeoutTask[] tasks;
    private TimeoutCallbacks callbacks;

    public interface TimeoutCallbacks {

        void onUserConferenceTimeout();

        void onProviderTimeout();

        void onBackgroundTimeout();

        void onNetworkTimeout();

        ObservableBoolean getBackgroundFlag();

        ObservableBoolean getUserConferenceFlag();

        ObservableBoolean getProviderConferenceFlag();

        ObservableBoolean getNetworkFlag();
    }

    private final class TimeoutTask implements Runnable {
        int index;

        private TimeoutTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            dispatchTimeout(index);
        }

        /**
         * The case numbers follow the flag order in attach: 0 background, 1 user conference, 2
         * provider conference, 3 network.
         */
        private void dispatchTimeout(int index) {
            switch (index) {
                case 0:
                    callbacks.onBackgroundTimeout();
                    break;

                case 1:
                    callbacks.onUserConferenceTimeout();
                    break;

                case 2:
                    callbacks.onProviderTimeout();
                    break;

                case 3:
                    callbacks.onNetworkTimeout();
                    break;

                default:
                    AppLogger.warn("VISIT", getTag(), "unknown timeout type - " + index);
                    break;
            }
        }
    }

    /**
     * Delays in milliseconds. A value of zero or less means observeFlags never subscribes to that
     * flag, so that timeout never starts.
     */
    private long[] timeoutsMs;

    /**
     * @param context   the current context
     * @param isConsumerConsole Consumer or Guest
     */
    public TimeoutManager(Context context, boolean isConsumerConsole) {
        // The no-argument Handler uses the constructing thread's Looper, so the manager must be
        // built on a thread that has one, and the timeouts run on that thread.
        this.handler = new Handler();
        Resources r = context.getResources();
        // The background slot uses the console timeout, taken from the consumer resource or the
        // guest resource.
        long consoleTimeoutMs = isConsumerConsole ?
                r.getInteger(R.integer.awsdk_consumer_video_console_timeout_ms) :
                r.getInteger(R.integer.awsdk_guest_video_console_timeout_ms);
        this.timeoutsMs = new long[]{
                consoleTimeoutMs, // background
                r.getInteger(R.integer.awsdk_visitor_connect_timeout_ms), // userConference
                r.getInteger(R.integer.awsdk_provider_connect_timeout_ms), // provider
                r.getInteger(R.integer.awsdk_video_console_network_connection_timeout_ms), // network

        };
        // One slot per configured timeout, four in all.
        this.tasks = new TimeoutTask[timeoutsMs.length];
    }

    static String getTag() {
        return TAG;
    }

    private void startTimeout(int which) {
        AppLogger.debug("VISIT", TAG, "start timeout for " + TIMEOUT_NAMES[which]);
        // Repeated true notifications do not restart the countdown. A flag set true at 0 s and
        // again at 5 s still fires at the configured delay measured from 0 s.
        if (tasks[which] == null) {
            tasks[which] = new TimeoutTask(which);
            handler.postDelayed(tasks[which], timeoutsMs[which]);
        }
    }

    public void attach(TimeoutCallbacks callbacks) {
        this.callbacks = callbacks;
        // The array order must match the indices that dispatchTimeout and TIMEOUT_NAMES use.
        observeFlags(new ObservableBoolean[]{
                callbacks.getBackgroundFlag(),
                callbacks.getUserConferenceFlag(),
                callbacks.getProviderConferenceFlag(),
                callbacks.getNetworkFlag()
        });
    }

    /**
     * Removes pending tasks only and keeps the flag subscriptions, so a flag that later turns true
     * starts its timeout again.
     */
    public void cancelAll() {
        for (int which = 0; which < TIMEOUT_TYPES.length; ++which) {
            cancelTimeout(which);
        }
    }

    private void cancelTimeout(int which) {
        AppLogger.debug("VISIT", TAG, "cancel timeout for " + TIMEOUT_NAMES[which]);
        handler.removeCallbacks(tasks[which]);
        // Clearing the slot lets the next startTimeout post a fresh task.
        tasks[which] = null;
    }

    // a flag turning true starts its timeout, turning false cancels it
    private void observeFlags(ObservableBoolean[] observableFlags) {
        for (int which = 0; which < observableFlags.length; ++which) {
            // Copied into a final local so the anonymous callback below can capture it.
            final int type = TIMEOUT_TYPES[which];
            // For example, if the network timeout resource is 0, flag 3 gets no callback and the
            // network timeout can never fire.
            if (timeoutsMs[which] > 0) {
                observableFlags[which].addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {

                    @Override
                    public void onPropertyChanged(Observable observable, int propertyId) {
                        ObservableBoolean observableBoolean = (ObservableBoolean)observable;
                        // Reads the flag's current value rather than the propertyId, so any change
                        // notification re-evaluates start or cancel.
                        if (observableBoolean.get()) {
                            startTimeout(type);
                        } else {
                            cancelTimeout(type);
                        }
                    }
                });
            } else {
                AppLogger.warn("VISIT", TAG,
                        "\"" + TIMEOUT_NAMES[which] + "\" timeout type will not be handled");
            }
        }
    }
}
