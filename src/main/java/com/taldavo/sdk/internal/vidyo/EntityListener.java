/*
 * Callbacks that a video session owner implements. VidyoHandler calls many of them when it handles
 * messages, and PollState calls onNetworkConnectionTimeout and onConnectivityChange when polls
 * fail.
 */
package com.taldavo.sdk.internal.vidyo;

import com.taldavo.sdk.entity.SDKEntity;

public interface EntityListener<T extends SDKEntity> {

    /**
     * VidyoHandler drops every message while this returns false.
     */
    boolean canHandleIt();

    void setCameraId(final int camera);

    void onSpeakerUpdated(final boolean enabled);

    void onMicUpdated(final boolean enabled);

    void setPreviewMuted(final boolean enabled);

    void sendConnected();

    void startPolling();

    void onVidyoLoggedOut();

    void onJoinedAfterRetry();

    void onJoinVidyoConferenceError();

    void onConferenceStarted();

    void onConferenceEnded();

    void onParticipantsChanged();

    void updateControlBar();

    void onVidyoLoginSuccess();

    void onJoinedVidyoConference();

    void onVidyoLoginFailed();

    void onVidyoForcedLogout();

    void onNetworkConnectionTimeout();

    void checkConferenceState();

    void onConnectivityChange();
}
