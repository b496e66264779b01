/*
 * Flag live data over a SimpleFlagBuilder that adds only a default: a new builder is used while no
 * value is set.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import com.taldavo.sdk.internal.visit.options.SimpleFlagBuilder;

public class ScreenStateLiveData extends FlagStateLiveData<SimpleFlagBuilder> {

    @Override
    public SimpleFlagBuilder getState() {
        final SimpleFlagBuilder state = getValue();
        return state == null ? new SimpleFlagBuilder() : state;
    }
}
