/*
 * Flag live data over a CountBuilder. getState falls back to a new CountBuilder when empty, and
 * setCount publishes the builder's returned state.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import com.taldavo.sdk.internal.visit.options.CountBuilder;

public class IndexedStateLiveData extends FlagStateLiveData<CountBuilder> {

    @Override
    public CountBuilder getState() {
        final CountBuilder state = getValue();
        return state == null ? new CountBuilder() : state;
    }

    public void setCount(final int index) {
        final CountBuilder state = getState();
        setValue(state.setCount(index));
    }
}
