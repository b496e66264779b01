/*
 * Screen contract for a visit: camera, speaker, mute, recording and control states, title and
 * status by resource ID, progress and loading indicators, messages and dialogs, and the host
 * AppCompatActivity. Every method returns nothing except isSpeakerOn and getHostActivity.
 */
package com.taldavo.sdk.internal.callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public interface VisitView {

    void setControlsState(boolean videoEnabled, boolean audioEnabled, boolean videoDisabled);

    void setCameraState(boolean videoOn, boolean videoAvailable);

    void setCameraStateAll(boolean selfOn, boolean selfAvailable, boolean otherAvailable);

    /**
     * Takes an Android resource ID, not text; setTitleRes follows the same rule.
     */
    void setStatusRes(int statusResId);

    void setCameraOn(boolean on);

    void onMediaInitialized(int progress);

    void setSpeakerOn(boolean on);

    boolean isSpeakerOn();

    void setRecording(boolean v);

    void setTitleRes(int titleResId);

    void showProgress();

    void hideProgress();

    void setSelfViewVisible(boolean visible);

    void setScreenOn(boolean on);

    void showMessage(String rawMessage);

    /**
     * The cancelable flag travels with the message; showMessage takes only the text.
     */
    void showMessageWithFlag(String message, boolean cancelable);

    void showDialog();

    void setEnabled(boolean enabled);

    void finishView();

    void showError();

    void setMutedAndVisible(boolean muted, boolean visible);

    void dismissDialog();

    AppCompatActivity getHostActivity();

    void setVolumeControlStream(int streamType);

    void setControlsEnabled(boolean videoEnabled, boolean audioEnabled);

    void setLoading(boolean loading);

    void setMuted(boolean muted);

    /**
     * The bundle is marked non-null, so callers must not pass null.
     */
    void restoreState(@NonNull Bundle bundle);
}
