/*
 * Passes resize events of the Vidyo view to a layout listener, but only while the console activity
 * is still alive.
 */
package com.taldavo.sdk.internal.video.device;

import android.app.Activity;

import com.taldavo.sdk.internal.callbacks.LayoutListener;
import com.taldavo.sdk.internal.util.AppLogger;
import com.vidyo.LmiDeviceManager.LmiDeviceManagerView;

import java.lang.ref.WeakReference;

/**
 * Receives the events of the Vidyo conference view and hands them to the visit's layout listener.
 */
public class VideoDeviceController implements LmiDeviceManagerView.Callback {

    private static final String TAG = "com.taldavo.sdk.internal.video.device.a";

    private final LayoutListener layoutListener;
    /**
     * Held weakly so this callback does not keep the activity reachable after it is gone.
     */
    private final WeakReference<Activity> activityRef;

    public VideoDeviceController(LayoutListener layoutListener, Activity activity) {
        this.layoutListener = layoutListener;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void LmiDeviceManagerViewResize(int width, int height) {
        final Activity activity = activityRef.get();
        // A resize is dropped when the activity was collected or is finishing, so the layout
        // listener gets no sizes for a console that is going away.
        if (activity == null || activity.isFinishing()) {
            AppLogger.debug("VIDEO", TAG, "ignoring resize of a finishing console");
            return;
        }
        AppLogger.debug("VIDEO", TAG, "resize to " + width + "x" + height);
        layoutListener.onSizeChanged(width, height);
    }
}
