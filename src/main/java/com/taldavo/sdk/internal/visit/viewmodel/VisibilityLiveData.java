/*
 * Publishes a BooleanFlag for visibility. setVisible starts from a new flag when no value is set
 * and publishes what the flag's setValue returns.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visit.options.BooleanFlag;

@SuppressWarnings("unused")
public class VisibilityLiveData extends MutableLiveData<BooleanFlag> {

    public void setVisible(final boolean visible) {
        final BooleanFlag state = getState();
        setValue(state.setValue(visible));
    }

    public BooleanFlag getState() {
        final BooleanFlag state = getValue();
        return state == null ? new BooleanFlag() : state;
    }
}
