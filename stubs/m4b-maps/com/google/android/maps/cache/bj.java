// Stands in for the Maps SDK's internal runner of a map view task on the main thread.
package com.google.android.maps.cache;

import android.os.Handler;
import android.os.Looper;

public final class bj {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;

    public bj(Runnable task) {
        this.task = task;
    }

    /** Runs the task on the main thread. */
    public void a() {
        handler.post(task);
    }
}
