package com.taldavo.sdk.internal.a.h;

import android.os.Handler;
import android.os.Message;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.internal.util.AppLogger;

import java.lang.ref.WeakReference;

public class VidyoHandler<T extends SDKEntity> extends Handler {

    private static final String TAG = "com.taldavo.sdk.internal.a.h.a";

    private WeakReference<EntityListener> listenerRef;

    public VidyoHandler(EntityListener<T> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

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

        if (listener == null || !listener.canHandleIt()) return;

        switch (msg.what) {
            case 1:
                listener.onVidyoLoginSuccess();
                break;
            case 2:
                listener.onVidyoLoginFailed();
                break;
            case 3:
                listener.onVidyoForcedLogout();
                break;
            case 4:
                listener.onJoinedVidyoConference();
                break;
            case 5:
                listener.onJoinVidyoConferenceError();
                break;
            case 6:
                listener.onConferenceStarted();
                break;
            case 7:
                listener.onConferenceEnded();
                break;
            case 8:
                listener.onParticipantsChanged();
                break;
            case 9:
                translateCamera(listener, (String) msg.obj);
                break;
            case 10:
                listener.updateControlBar();
                break;
            case 11:
                listener.onSpeakerUpdated((boolean) msg.obj);
                break;
            case 12:
                listener.onMicUpdated((boolean) msg.obj);
                break;
            case 13:
                listener.setPreviewMuted((boolean) msg.obj);
                break;
            case 14:
                listener.onJoinedAfterRetry();
                break;
            case 15:
                listener.onVidyoLoggedOut();
                break;
            default:
                AppLogger.warn(TAG, "unhandled message - " + msg.what);
                break;
        }
    }
}
