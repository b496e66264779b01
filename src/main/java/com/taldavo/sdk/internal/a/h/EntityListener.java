package com.taldavo.sdk.internal.a.h;

import com.taldavo.sdk.entity.SDKEntity;

public interface EntityListener<T extends SDKEntity> {

    boolean isActive();

    void setCamera(final int camera);

    void setAudioEnabled(final boolean enabled);

    void setRemoteVideoEnabled(final boolean enabled);

    void setLocalVideoEnabled(final boolean enabled);

    void onRefreshRequest();

    void onRefresh();

    void onLogin();

    void onConferenceJoin();

    void onVideoLeave();

    void onVideoLogin();

    void onVideoEnd();

    void onVideoRetry();

    void onVideoTimeout();

    void onStart();

    void onStop();

    void onReconnect();

    void onDisconnect();

    void onCameraReady();

    void onVideoStatusChanged();

    void onVideoError();
}
