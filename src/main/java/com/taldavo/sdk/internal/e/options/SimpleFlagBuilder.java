package com.taldavo.sdk.internal.e.options;

public class SimpleFlagBuilder extends FlagBuilderBase<SimpleFlagBuilder> {

    @Override
    protected SimpleFlagBuilder self() {
        return this;
    }
}
