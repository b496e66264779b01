// Stands in for the Maps SDK's internal memory watcher of the map view (it releases nothing).
package com.google.android.m4b.maps.af;

import com.google.android.maps.cache.cn;
import com.google.android.maps.cache.en;

final class l {

    private final am view;
    private final cn profiler;
    private final en imageLoader;

    private l(am view, cn profiler, en imageLoader) {
        this.view = view;
        this.profiler = profiler;
        this.imageLoader = imageLoader;
    }

    static l a(am view, cn profiler, en imageLoader) {
        return new l(view, profiler, imageLoader);
    }

    /** Called when the view is redrawn. */
    void a() {
    }
}
