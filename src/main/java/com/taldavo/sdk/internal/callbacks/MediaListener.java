/*
 * Reports audio and video on/off flags separately, plus a reset with no arguments.
 */
package com.taldavo.sdk.internal.callbacks;

public interface MediaListener {

    void onAudioChanged(boolean audioOn);

    void onVideoChanged(boolean videoOn);

    void onMediaReset();
}
