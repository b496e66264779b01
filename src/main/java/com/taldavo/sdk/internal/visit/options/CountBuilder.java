/*
 * Flag builder that also carries an integer count, which starts at 0 and is set through a
 * chainable setter.
 */
package com.taldavo.sdk.internal.visit.options;

public class CountBuilder extends FlagBuilderBase<CountBuilder> {

    int count;

    public int getCount() {
        return count;
    }

    public CountBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    protected CountBuilder self() {
        return this;
    }
}
