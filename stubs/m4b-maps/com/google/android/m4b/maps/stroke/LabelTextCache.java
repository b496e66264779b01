// Stands in for the Maps SDK's internal cache of measured label texts, and its label fonts.
package com.google.android.m4b.maps.stroke;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class LabelTextCache {

    public static final LabelFont FONT_DEFAULT = new LabelFont("default");
    public static final LabelFont FONT_EMPHASIS = new LabelFont("emphasis");
    public static final LabelFont FONT_OUTLINE = new LabelFont("outline");

    private final float maxVerticalLabelAngle;
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);
    private int capacity = Integer.MAX_VALUE;

    public LabelTextCache(float maxVerticalLabelAngle) {
        this.maxVerticalLabelAngle = maxVerticalLabelAngle;
    }

    public synchronized void setCapacity(int capacity) {
        this.capacity = capacity;
        trim();
    }

    /** Drops the least recently used entries beyond the capacity. */
    public synchronized void trim() {
        Iterator<Object> keys = entries.keySet().iterator();
        while (entries.size() > capacity && keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    public synchronized void clear() {
        entries.clear();
    }
}
