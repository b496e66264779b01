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
        listener.setCamera(camera);
    }

    @Override
    public void handleMessage(final Message msg) {
        final EntityListener listener = listenerRef.get();

        if (listener == null || !listener.isActive()) return;

        switch (msg.what) {
            case 1:
                listener.onStart();
                break;
            case 2:
                listener.onReconnect();
                break;
            case 3:
                listener.onDisconnect();
                break;
            case 4:
                listener.onStop();
                break;
            case 5:
                listener.onVideoLeave();
                break;
            case 6:
                listener.onVideoLogin();
                break;
            case 7:
                listener.onVideoEnd();
                break;
            case 8:
                listener.onVideoRetry();
                break;
            case 9:
                translateCamera(listener, (String) msg.obj);
                break;
            case 10:
                listener.onVideoTimeout();
                break;
            case 11:
                listener.setAudioEnabled((boolean) msg.obj);
                break;
            case 12:
                listener.setRemoteVideoEnabled((boolean) msg.obj);
                break;
            case 13:
                listener.setLocalVideoEnabled((boolean) msg.obj);
                break;
            case 14:
                listener.onConferenceJoin();
                break;
            case 15:
                listener.onLogin();
                break;
            default:
                AppLogger.warn(TAG, "unhandled message - " + msg.what);
                break;
        }
    }
}
