/*
 * Updates a CountdownTimer already held as the value. Both methods change it in place, log it and
 * set it again. They do nothing while no timer is set, so a timer must be supplied with setValue
 * first.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.viewmodel.ConferenceVisitViewModel;
import com.taldavo.sdk.internal.visit.model.CountdownTimer;

public class TimerLiveData extends MutableLiveData<CountdownTimer> {

    /**
     * Logs under the view model's class name, not this class's name.
     */
    private static final String TAG = ConferenceVisitViewModel.class.getName();

    public void setTime(long timeRemaining) {
        final CountdownTimer timer = getValue();
        if (timer != null) {
            timer.updateTimeRemaining(timeRemaining);
            AppLogger.verbose("VISIT", TAG, "Timer time updated: " + timer.toString());
            setValue(timer);
        }
    }

    public void setVisible(boolean show) {
        final CountdownTimer timer = getValue();
        if (timer != null) {
            timer.setVisible(show);
            AppLogger.debug("VISIT", TAG, "Timer visibility updated: " + timer.toString());
            setValue(timer);
        }
    }
}
