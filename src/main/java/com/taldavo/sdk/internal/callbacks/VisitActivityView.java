/*
 * Extends VisitView with visit-screen operations: readiness, start and end, timer, notifications,
 * prompts, toolbar state, participant refresh and the invite dialog's show, hide and error
 * display.
 */
package com.taldavo.sdk.internal.callbacks;

import androidx.annotation.NonNull;

public interface VisitActivityView extends VisitView {
    void onVisitReady();
    void showTimer(int time);
    void showNotification(@NonNull String message, @NonNull String action, int longDuration);
    void showPrompt(@NonNull String message, boolean present, boolean mute, boolean camera);
    void setToolbarState(boolean audio, boolean video, boolean stateChangeEnabled);
    void onVisitStarted();
    void onVisitEnded();
    void showInviteError(@NonNull String errorMessage);
    void showInviteDialog();
    void hideInviteDialog();
    void refreshParticipants();
    /**
     * InviteGuestDialogFragment casts its host activity to this interface and calls this in
     * onCreateDialog, so that activity must implement VisitActivityView.
     */
    @NonNull InviteGuestCallback getInviteCallback();
}
