// Stands in for the Maps SDK's internal observer of indoor tiles: it keeps the listeners of indoor state.
package com.google.android.m4b.maps.al;

import java.util.concurrent.CopyOnWriteArrayList;

public final class o {

    private final CopyOnWriteArrayList<q> listeners = new CopyOnWriteArrayList<>();

    private o() {
    }

    /** Makes an observer. */
    public static o a() {
        return new o();
    }

    /** Adds a listener. */
    public void c(q listener) {
        listeners.addIfAbsent(listener);
    }

    /** Removes a listener. */
    public void d(q listener) {
        listeners.remove(listener);
    }
}
