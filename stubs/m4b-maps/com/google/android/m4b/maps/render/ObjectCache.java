// Stands in for the Maps SDK's internal cache of render objects (bitmaps of labels), least recently used first out.
package com.google.android.m4b.maps.render;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectCache<T> {

    private final LinkedHashMap<Object, T> entries;

    public ObjectCache(final int capacity) {
        this.entries = new LinkedHashMap<Object, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized void clear() {
        entries.clear();
    }
}
