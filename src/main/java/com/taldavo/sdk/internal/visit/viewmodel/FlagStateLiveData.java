package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.e.options.FlagBuilderBase;

public abstract class FlagStateLiveData<D extends FlagBuilderBase<D>> extends MutableLiveData<D> {

    public abstract D getState();

    public void updateFirstFlag(boolean enabled) {
        final D state = getState();
        setValue(state.withTertiary(enabled));
    }

    public void updateSecondFlag(boolean enabled) {
        final D state = getState();
        setValue(state.withPrimary(enabled));
    }

    public void postFlags(boolean first, boolean second) {
        final D state = getState();
        postValue(state.withTertiary(first).withSecondary(second));
    }

    public boolean isSecondFlagSet() {
        final D state = getState();
        return state.isTertiary();
    }

    public void setFlags(boolean first, boolean second) {
        final D state = getState();
        setValue(state.withTertiary(first).withSecondary(second));
    }
}
