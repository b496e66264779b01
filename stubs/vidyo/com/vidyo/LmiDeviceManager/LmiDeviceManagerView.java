// Stands in for the Vidyo client library (com.vidyo.LmiDeviceManager), which is not published: a plain
// stand-in for the view the Vidyo client renders the conference into. It renders nothing; it tells
// its callback of its size, as the console expects.
package com.vidyo.LmiDeviceManager;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface of the Vidyo video conference.
 */
public class LmiDeviceManagerView extends SurfaceView {

    private final Callback callback;

    public LmiDeviceManagerView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (callback != null) {
            callback.LmiDeviceManagerViewResize(width, height);
        }
    }

    /**
     * Pauses rendering, with the activity.
     */
    public void onPause() {
    }

    /**
     * Resumes rendering, with the activity.
     */
    public void onResume() {
    }

    /**
     * Receives the view's events.
     */
    public interface Callback {

        /**
         * The view now has the given size.
         */
        void LmiDeviceManagerViewResize(int width, int height);
    }
}
