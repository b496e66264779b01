/*
 * Flag builder carrying an integer limit that starts at 0; setLimit chains through self() like the
 * inherited with-methods.
 */
package com.taldavo.sdk.internal.visit.options;

public class LimitBuilder extends FlagBuilderBase<LimitBuilder> {
    private int limit;

    public LimitBuilder() {
        limit = 0;
    }

    public int getLimit() {
        return limit;
    }

    public LimitBuilder setLimit(int count) {
        this.limit = count;
        return self();
    }

    @Override
    protected LimitBuilder self() {
        return this;
    }

}
