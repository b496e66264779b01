// Stands in for the Maps SDK's internal label source: where labels come from (the base map, an overlay).
package com.google.android.m4b.maps.labeling;

public class LabelSource {

    private final String name;
    private final boolean retireOnClose;
    private volatile boolean hidden;

    public LabelSource() {
        this(null, false);
    }

    public LabelSource(String name, boolean retireOnClose) {
        this.name = name;
        this.retireOnClose = retireOnClose;
    }

    public static boolean areEqual(LabelSource a, LabelSource b) {
        return a == b || (a != null && a.equals(b));
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
