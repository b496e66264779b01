/*
 * Concrete flag builder with only the inherited visible, active and enabled flags.
 */
package com.taldavo.sdk.internal.visit.options;

public class SimpleFlagBuilder extends FlagBuilderBase<SimpleFlagBuilder> {

    @Override
    protected SimpleFlagBuilder self() {
        return this;
    }
}
