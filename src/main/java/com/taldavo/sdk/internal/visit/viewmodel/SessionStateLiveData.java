/*
 * Publishes a StateToggle, creating a default one when none is set.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visit.options.StateToggle;

public class SessionStateLiveData extends MutableLiveData<StateToggle> {

    public StateToggle getState() {
        final StateToggle state = getValue();
        return state == null ? new StateToggle() : state;
    }

    public void setEnabled(final boolean enabled) {
        final StateToggle state = getState();
        setValue(state.withEnabled(enabled));
    }

    public void setIndex(int index) {
        final StateToggle state = getState();
        // setMode changes the state in place, so the same object is set again to notify observers.
        // setEnabled and toggleState instead publish what the toggle's methods return.
        state.setMode(index);
        setValue(state);
    }

    public void toggleState() {
        final StateToggle state = getState();
        setValue(state.toggleMode());
    }
}
