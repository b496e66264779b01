package com.taldavo.sdk.internal.e.options;

public abstract class FlagBuilderBase<T extends FlagBuilderBase> {
    boolean primary;
    boolean secondary;
    boolean tertiary;

    public FlagBuilderBase() {
        primary = true;
        secondary = false;
        tertiary = true;
    }

    public T withSecondary(boolean flag){
        this.secondary = flag;
        return self();
    }

    public T withTertiary(boolean flag){
        this.tertiary = flag;
        return self();
    }

    public T withPrimary(boolean flag){
        this.primary = flag;
        return self();
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public boolean isTertiary() {
        return tertiary;
    }

    protected abstract T self();
}
