/*
 * Turns messages whose what codes come from VidyoCallbacks into calls on an EntityListener, on the
 * looper of the thread that created the handler. The listener is held weakly, so a pending message
 * never keeps it alive. If the listener has been collected, or its canHandleIt returns false, the
 * message is dropped silently. Messages that carry a payload read msg.obj: a camera name string
 * for camera switches, and a boolean for speaker, mic and video updates.
 */
package com.taldavo.sdk.internal.vidyo;

import android.os.Handler;
import android.os.Message;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.internal.util.AppLogger;

import java.lang.ref.WeakReference;

public class VidyoHandler<T extends SDKEntity> extends Handler {

    private static final String TAG = "com.taldavo.sdk.internal.a.h.a";

    /**
     * Weak, so queued messages do not keep the listener reachable; it reads as null once the
     * listener has been garbage collected.
     */
    private WeakReference<EntityListener> listenerRef;

    public VidyoHandler(EntityListener<T> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Maps a camera name to the numeric id passed to setCameraId. "FrontCamera" and "1" give 1,
     * "2" and "3" give their own number, and "BackCamera" and "0" give 0. Any other name, such as
     * "5", also falls to 0.
     */
    private void translateCamera(EntityListener listener, String cameraName) {
        int camera = 0;
        switch (cameraName) {
            case "1":
            case "FrontCamera":
                camera = 1;
                break;
            case "2":
                camera = 2;
                break;
            case "3":
                camera = 3;
                break;
            case "0":
            case "BackCamera":
                camera = 0;
                break;
            default:
                break;
        }

        AppLogger.debug("VIDEO", TAG, "Translating new camera string: " + cameraName + " to value: " + camera);
        listener.setCameraId(camera);
    }

    @Override
    public void handleMessage(final Message msg) {
        final EntityListener listener = listenerRef.get();

        // Checked on every message because the reference may be cleared between posting and
        // handling.
        if (listener == null || !listener.canHandleIt()) return;

        switch (msg.what) {
            case VidyoCallbacks.LOGIN_SUCCESS:
                listener.onVidyoLoginSuccess();
                break;
            case VidyoCallbacks.LOGIN_FAILED:
                listener.onVidyoLoginFailed();
                break;
            case VidyoCallbacks.FORCED_LOGOUT:
                listener.onVidyoForcedLogout();
                break;
            case VidyoCallbacks.JOINED_CONFERENCE:
                listener.onJoinedVidyoConference();
                break;
            case VidyoCallbacks.JOIN_CONFERENCE_ERROR:
                listener.onJoinVidyoConferenceError();
                break;
            case VidyoCallbacks.CONFERENCE_STARTED:
                listener.onConferenceStarted();
                break;
            case VidyoCallbacks.CONFERENCE_ENDED:
                listener.onConferenceEnded();
                break;
            case VidyoCallbacks.PARTICIPANTS_CHANGED:
                listener.onParticipantsChanged();
                break;
            case VidyoCallbacks.CAMERA_SWITCHED:
                translateCamera(listener, (String) msg.obj);
                break;
            case VidyoCallbacks.UPDATE_CONTROL_BAR:
                listener.updateControlBar();
                break;
            case VidyoCallbacks.SPEAKER_UPDATED:
                listener.onSpeakerUpdated((boolean) msg.obj);
                break;
            case VidyoCallbacks.MIC_UPDATED:
                listener.onMicUpdated((boolean) msg.obj);
                break;
            case VidyoCallbacks.VIDEO_UPDATED:
                listener.setPreviewMuted((boolean) msg.obj);
                break;
            case VidyoCallbacks.JOINED_CONFERENCE_AFTER_RETRY:
                listener.onJoinedAfterRetry();
                break;
            case VidyoCallbacks.LOGOUT_SUCCESS:
                listener.onVidyoLoggedOut();
                break;
            // Unknown codes are only logged, so a new VidyoCallbacks constant does nothing until a
            // case is added here.
            default:
                AppLogger.warn(TAG, "unhandled message - " + msg.what);
                break;
        }
    }
}
