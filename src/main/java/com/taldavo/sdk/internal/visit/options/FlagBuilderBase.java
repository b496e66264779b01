/*
 * Shared base for fluent flag builders, holding visible, active and enabled, which start true,
 * false and true.
 */
package com.taldavo.sdk.internal.visit.options;

public abstract class FlagBuilderBase<T extends FlagBuilderBase> {
    boolean visible;
    boolean active;
    boolean enabled;

    public FlagBuilderBase() {
        visible = true;
        active = false;
        enabled = true;
    }

    public T withActive(boolean flag){
        this.active = flag;
        return self();
    }

    public T withEnabled(boolean flag){
        this.enabled = flag;
        return self();
    }

    public T withVisible(boolean flag){
        this.visible = flag;
        return self();
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Subclasses return this, so the with-methods return the concrete subclass type and a chain
     * can still call the subclass's own methods.
     */
    protected abstract T self();
}
