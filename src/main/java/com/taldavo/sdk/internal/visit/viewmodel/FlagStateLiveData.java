/*
 * Base for live data that holds a fluent flag builder. Each method gets the state from the
 * subclass's getState, which supplies a default when no value is set, and publishes the result of
 * the builder's with calls.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visit.options.FlagBuilderBase;

public abstract class FlagStateLiveData<D extends FlagBuilderBase<D>> extends MutableLiveData<D> {

    public abstract D getState();

    public void setEnabled(boolean enabled) {
        final D state = getState();
        setValue(state.withEnabled(enabled));
    }

    public void setVisible(boolean visible) {
        final D state = getState();
        setValue(state.withVisible(visible));
    }

    /**
     * Unlike the setters, postValue may be called off the main thread; observers receive the value
     * later on the main thread.
     */
    public void postFlags(boolean enabled, boolean active) {
        final D state = getState();
        postValue(state.withEnabled(enabled).withActive(active));
    }

    public boolean isEnabled() {
        final D state = getState();
        return state.isEnabled();
    }

    public void setFlags(boolean enabled, boolean active) {
        final D state = getState();
        setValue(state.withEnabled(enabled).withActive(active));
    }
}
