/*
 * Flag live data over a LimitBuilder. getState falls back to a new LimitBuilder when empty, and
 * setLimit publishes whatever the builder's setLimit returns.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import com.taldavo.sdk.internal.visit.options.LimitBuilder;

public class OptionStateLiveData extends FlagStateLiveData<LimitBuilder> {

    @Override
    public LimitBuilder getState() {
        final LimitBuilder state = getValue();
        return state == null ? new LimitBuilder() : state;
    }

    public void setLimit(final int limit) {
        final LimitBuilder state = getState();
        setValue(state.setLimit(limit));
    }
}
