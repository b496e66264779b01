/*
 * Runs the guest side of a video visit console on top of AbsVideoConsoleActivity, supplying guest
 * strings for the end, leave, permission and refresh prompts. Its presenter is a
 * VideoVisitPresenter built from only the activity, visit tag and AWSDK, so nothing visit-specific
 * is read from the intent. The listener callbacks switch the screen between a refresh-or-end
 * message layout and the video controls.
 */
package com.taldavo.sdk.internal.console.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.callbacks.VisitActivityListener;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.VideoVisitPresenter;

public class GuestConsoleActivity extends AbsVideoConsoleActivity<VideoVisitPresenter, VideoParticipantImpl> implements VisitActivityListener {
    private static final String TAG = GuestConsoleActivity.class.getName();

    @Override
    protected int getEndButtonLabel() {
        return R.string.awsdk_guest_console_exit;
    }

    @Override
    protected int getPermissionDeniedFormat() {
        AppLogger.debug("VISIT", TAG, "getPermissionsMessageResource");
        return R.string.awsdk_ending_visit_permissions_guest;
    }

    @Override
    protected int getRefreshingText() {
        return R.string.awsdk_video_conference_refresh_video_loading;
    }

    @Override
    protected String formatWaitingMessage(String visitProviderName) {
        // Ignores the provider name and always returns the same begin text.
        return getString(R.string.awsdk_video_conference_begin);
    }

    /**
     * Set the state as needed to refresh the video, hide everything else.
     */
    @Override
    public void onActivityResumed() {
        messageText.setText(R.string.awsdk_refresh_video_or_end);
        messageText.setVisibility(View.VISIBLE);
        // Layout and controls are set opposite to each other; onActivityPaused reverses both.
        setLayoutVisibility(View.VISIBLE);
        setControlsVisibility(View.GONE);
    }

    /**
     * Set the state as needed to show the player/video, hide everything else.
     */
    @Override
    public void onActivityPaused() {
        setLayoutVisibility(View.GONE);
        setControlsVisibility(View.VISIBLE);
    }

    @StringRes
    @Override
    protected int getEndConfirmText() {
        AppLogger.debug("VISIT", TAG, "getConfirmEndMessage");
        return R.string.awsdk_video_conference_leave_confirm;
    }

    @StringRes
    @Override
    protected int getCancelButtonText() {
        AppLogger.debug("VISIT", TAG, "getConfirmEndNegButtonMessage");
        return R.string.awsdk_video_conference_cancel;
    }

    @StringRes
    @Override
    protected int getConfirmEndButtonText() {
        AppLogger.debug("VISIT", TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_video_conference_leave;
    }

    /**
     * @param context The calling Context
     * @param visit   The visit to with which to make the Intent
     * @param awsdk   the AWSDK instance
     * @return A new Intent to be used to launch this GuestConsoleActivity
     */
    public static Intent makeIntent(Context context, VideoParticipantImpl visit, AWSDK awsdk, Intent notInProgressIntent) {
        AppLogger.debug("VISIT", TAG, "makeIntent");
        Intent intent = new Intent(context, GuestConsoleActivity.class);
        // Unlike the consumer intent, no visit container is added, matching createPresenter, which
        // reads nothing from the intent.
        putConsoleExtras(intent, visit, awsdk, notInProgressIntent);
        return intent;
    }

    @Override
    protected VideoVisitPresenter createPresenter(@NonNull AWSDK awsdk, @NonNull String visitTag) {
        AppLogger.debug("VISIT", TAG, "newPresenter");
        return new VideoVisitPresenter(this, visitTag, awsdk);
    }

    @Override
    public void setScreenOn(boolean isIVREnabled) {
        // Hides the error text whatever the flag is, so guests never see the wait-or-cancel
        // wording.
        errorText.setVisibility(View.GONE);
    }
}
