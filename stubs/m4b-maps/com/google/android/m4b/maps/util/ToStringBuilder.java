// Stands in for the Maps SDK's internal toString helper: "Name{key=value, ...}".
package com.google.android.m4b.maps.util;

public final class ToStringBuilder {

    private final StringBuilder text;
    private boolean first = true;

    private ToStringBuilder(String name) {
        this.text = new StringBuilder(name).append('{');
    }

    public static ToStringBuilder forObject(Object object) {
        return new ToStringBuilder(object.getClass().getSimpleName());
    }

    public ToStringBuilder add(String name, Object value) {
        if (!first) {
            text.append(", ");
        }
        first = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
