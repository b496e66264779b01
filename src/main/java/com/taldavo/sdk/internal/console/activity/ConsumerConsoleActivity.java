/*
 * Drives the consumer side of a video visit console: it binds the call-back, invite-guest and
 * cancel controls, and turns VisitActivityView callbacks from the presenter into view changes and
 * alert dialogs. The presenter is a VisitPresenter built from a VisitContainer that makeIntent
 * stores in the launch intent and createPresenter reads back. Dialog buttons send the user's
 * choice back to the presenter, for example accepting or declining an extension. Each dialog is
 * kept in a field so dismissDialogs can close the latest instance of every one. Several callbacks
 * hide the same trio of call-back button, cancel button and no-charge text.
 */
package com.taldavo.sdk.internal.console.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.console.dialog.InviteGuestDialogFragment;
import com.taldavo.sdk.internal.callbacks.InviteGuestCallback;
import com.taldavo.sdk.internal.callbacks.VisitActivityView;
import com.taldavo.sdk.internal.console.state.VisitContainer;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.VisitPresenter;

public class ConsumerConsoleActivity extends AbsVideoConsoleActivity<VisitPresenter, VisitImpl> implements VisitActivityView {

    private static final String TAG = ConsumerConsoleActivity.class.getName();

    /**
     * These views are assigned only in setupViews, and initConsole and the visibility callbacks
     * dereference them, so setupViews must have run first.
     */
    private Button callBackButton;
    private View inviteGuestButton;
    private Button cancelButton;
    private View cancelNoChargeText;

    /**
     * Each field holds the latest instance of its dialog; every show method overwrites it, and
     * dismissDialogs closes whatever each field holds.
     */
    private AlertDialog extensionDialog;
    private AlertDialog endNearDialog;
    private AlertDialog maxInvitesDialog;
    private AlertDialog ivrCallBackDialog;
    private AlertDialog cancelDialog;
    private InviteGuestDialogFragment inviteGuestDialog;

    @Override
    protected int getEndButtonLabel() {
        return R.string.awsdk_button_bar_end;
    }

    @Override
    protected int getPermissionDeniedFormat() {
        AppLogger.debug("PERMISSIONS", TAG, "getPermissionsMessageResource");
        return R.string.awsdk_ending_visit_permissions_consumer;
    }

    @Override
    protected int getRefreshingText() {
        return R.string.awsdk_refresh_video_loading;
    }

    @Override
    protected void initConsole() {
        super.initConsole();

        // The call-back button only asks for confirmation; the presenter is reached from that
        // dialog's positive button.
        callBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.info("VISIT", TAG, "clicked ivr callback button");
                showIvrCallBackConfirmation();
            }
        });

        inviteGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.debug("VISIT", TAG, "clicked invite guest button");
                // An invite guest click only cancels the presenter's timer here; the invite
                // fragment itself is shown by refreshParticipants.
                getPresenter().cancelTimer();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.info("VISIT", TAG, "clicked cancel button");
                // Opens the cancel confirmation; setEnabled later swaps this listener so the same
                // button ends the visit instead.
                vibrateIfEnabled();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        AppLogger.debug("VISIT", TAG, "setupViews");
        callBackButton = findViewById(R.id.awsdk_button_call_back);
        inviteGuestButton = findViewById(R.id.awsdk_button_invite_guest);
        cancelButton = findViewById(R.id.awsdk_button_cancel);
        cancelNoChargeText = findViewById(R.id.awsdk_visit_cancel_no_charge_text);
    }

    /**
     * Builds a cancelable yes/no dialog; only the positive button reaches the presenter, through
     * onNetworkTimeout, while the negative button or a back press just closes it.
     */
    protected void vibrateIfEnabled() {
        AppLogger.debug("VISIT", TAG, "confirmCancel");
        cancelDialog = new AlertDialog.Builder(this).create();
        cancelDialog.setCancelable(true);
        cancelDialog.setMessage(getString(R.string.awsdk_console_cancel_visit_message));
        cancelDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.awsdk_console_cancel_visit_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getPresenter().onNetworkTimeout();
                    }
                });
        cancelDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.awsdk_console_cancel_visit_negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        cancelDialog.show();
    }

    /**
     * Confirmation for the call-back: the positive button calls registerReceivers on the
     * presenter, the negative one only dismisses, and a back press does neither.
     */
    protected void showIvrCallBackConfirmation() {
        AppLogger.debug("VISIT", TAG, "confirmIvrCallback");
        ivrCallBackDialog = new AlertDialog.Builder(this).create();
        ivrCallBackDialog.setCancelable(true);
        ivrCallBackDialog.setMessage(getString(R.string.awsdk_console_confirm_call_back_message));
        ivrCallBackDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.awsdk_console_confirm_call_back_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().registerReceivers();
                    }
                });
        ivrCallBackDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.awsdk_console_confirm_call_back_negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ivrCallBackDialog.show();
    }

    @Override
    public void setLoading(boolean hasConnected) {
        AppLogger.debug("VISIT", TAG, "setConferenceError - hasConnected = " + hasConnected);
        super.setLoading(hasConnected);
        // Once connected the waiting controls are hidden; the no-charge text goes INVISIBLE rather
        // than GONE, so it still keeps its layout space. With false only the base behavior runs.
        if (hasConnected) {
            callBackButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            cancelNoChargeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showInviteDialog() {
        // Wrapped in runOnUiThread so callers off the main thread can use it; it switches the
        // console to the ending-visit message with controls and waiting buttons hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("VISIT", TAG, "setEndingVisit");
                errorText.setVisibility(View.INVISIBLE);
                messageText.setText(R.string.awsdk_ending_visit_text);
                setLayoutVisibility(View.VISIBLE);
                setControlsVisibility(View.GONE);
                callBackButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                cancelNoChargeText.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void setLayoutVisibility(int visibility) {
        super.setLayoutVisibility(visibility);
        // Only GONE is passed on: showing the layout again does not bring back the call-back and
        // cancel buttons, whose visibility is set in setErrorMessageText.
        if (View.GONE == visibility) {
            callBackButton.setVisibility(visibility);
            cancelButton.setVisibility(visibility);
        }
    }

    @Override
    public void setScreenOn(boolean isIVREnabled) {
        AppLogger.debug("VISIT", TAG, "initErrorText - isIVREnabled = " + isIVREnabled);
        // Picks the wait-or-cancel error text, using the IVR variant when the flag is true.
        errorText.setText(isIVREnabled ? R.string.awsdk_video_error_wait_or_cancel_ivr : R.string.awsdk_video_error_wait_or_cancel);
    }

    @Override
    public void setEnabled(boolean isIVREnabled) {
        super.setEnabled(isIVREnabled);

        AppLogger.debug("VISIT", TAG, "setWaitForProvider - isIVREnabled = " + isIVREnabled);
        // Replaces the listener set in initConsole: from here the button runs confirmEnd, is
        // labelled as ending the visit, and the error text uses the wait-or-end wording.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmEnd();
            }
        });
        cancelButton.setText(R.string.awsdk_video_error_end_visit);
        errorText.setText(isIVREnabled ? R.string.awsdk_video_error_wait_or_end_ivr : R.string.awsdk_video_error_wait_or_end);
    }

    @Override
    public void hideInviteDialog() {
        AppLogger.debug("VISIT", TAG, "setEndNear");
        // Informational dialog; the neutral listener is empty, so pressing it only closes the
        // dialog by the default button behavior.
        endNearDialog = new AlertDialog.Builder(this).create();
        endNearDialog.setCancelable(true);
        endNearDialog.setMessage(getString(R.string.awsdk_console_the_end_is_near_message));
        endNearDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.awsdk_console_the_end_is_near_neutral_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        endNearDialog.show();
    }

    @Override
    public void refreshParticipants() {
        AppLogger.debug("VISIT", TAG, "inviteGuest");
        final FragmentManager fm = getFragmentManager();
        // A new fragment is created on each call and kept in the field so dismissDialogs can close
        // it.
        inviteGuestDialog = InviteGuestDialogFragment.newInstance();
        inviteGuestDialog.show(fm, "InviteGuestDialogFragment");
    }

    @NonNull
    @Override
    public InviteGuestCallback getInviteCallback() {
        // The presenter serves as the invite callback, so VisitPresenter must implement
        // InviteGuestCallback.
        return getPresenter();
    }

    @Override
    protected void dismissDialogs() {
        super.dismissDialogs();
        dismissDialog(extensionDialog);
        dismissDialog(endNearDialog);
        dismissDialog(maxInvitesDialog);
        dismissDialog(ivrCallBackDialog);
        dismissDialog(cancelDialog);
        dismissDialogFragment(inviteGuestDialog);
    }

    @StringRes
    @Override
    protected int getEndConfirmText() {
        AppLogger.debug("VISIT", TAG, "getConfirmEndMessage");
        return R.string.awsdk_console_end_visit_message;
    }

    @StringRes
    @Override
    protected int getCancelButtonText() {
        AppLogger.debug("VISIT", TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_console_cancel;
    }

    @StringRes
    @Override
    protected int getConfirmEndButtonText() {
        AppLogger.debug("VISIT", TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_console_end;
    }

    @Override
    public void onVisitStarted() {
        AppLogger.debug("VISIT", TAG, "setExtensionError");
        // Long toast on the application context, so it is not tied to this activity's window.
        Toast.makeText(getApplicationContext(), R.string.awsdk_visit_error_confirmextend, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showInviteError(@NonNull String error) {
        AppLogger.debug("VISIT", TAG, "setInviteGuestError - " + error);
        showError(error);
    }

    @Override
    protected String formatWaitingMessage(String visitProviderName) {
        // Inserts the provider name into the waiting text; GuestConsoleActivity ignores the name
        // instead.
        return getString(R.string.awsdk_conversation_waiting_for_provider, visitProviderName);
    }

    /**
     * @param context The calling Context
     * @param visit   The visit to with which to make the Intent
     * @param awsdk   the AWSDK instance
     * @return A new Intent to be used to launch this ConsumerConsoleActivity
     */
    public static Intent makeIntent(Context context, Visit visit, AWSDK awsdk, Intent notInProgressIntent) {
        AppLogger.debug("VISIT", TAG, "makeIntent");
        Intent intent = new Intent(context, ConsumerConsoleActivity.class);
        putConsoleExtras(intent, visit, awsdk, notInProgressIntent);
        // Relies on putConsoleExtras having attached an "awsdkParcelableExtras" bundle; the cast
        // requires visit to be a VisitImpl. createPresenter reads this container back under the
        // same key.
        intent.getBundleExtra("awsdkParcelableExtras").putParcelable("awsdkConsoleVisitContainer", new VisitContainer((VisitImpl) visit));
        return intent;
    }

    @Override
    public void setSpeakerOn(final boolean isIVREnabled) {
        super.setSpeakerOn(isIVREnabled);
        AppLogger.debug("VISIT", TAG, "setRefreshing - updateMessage = " + isIVREnabled);
        // Only a true flag hides the waiting controls; false leaves them as they were after the
        // base call.
        if (isIVREnabled) {
            callBackButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            cancelNoChargeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVisitEnded() {
        AppLogger.debug("VISIT", TAG, "setInitiateIvrError");
        showErrorResource(R.string.awsdk_call_back_error);
    }

    @Override
    public void showDialog() {
        super.showDialog();
        AppLogger.debug("VISIT", TAG, "setProviderLost");
        // After the base handling, the same three waiting controls are hidden, the no-charge text
        // kept INVISIBLE.
        callBackButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelNoChargeText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected VisitPresenter createPresenter(@NonNull AWSDK awsdk, @NonNull String visitTag) {
        AppLogger.debug("VISIT", TAG, "newPresenter");
        final Bundle parcelableExtras = getIntent().getBundleExtra("awsdkParcelableExtras");
        // The intent must come from makeIntent, which stores the container under this key inside
        // the parcelable extras bundle.
        VisitContainer visitContainer = parcelableExtras.getParcelable("awsdkConsoleVisitContainer");
        return new VisitPresenter(this, visitTag, visitContainer, awsdk);
    }

    @Override
    public void showNotification(@NonNull String providerName, @NonNull String panelName, int totalVisitTime) {
        AppLogger.debug("VISIT", TAG, "setExtensionOffered");
        extensionDialog = new AlertDialog.Builder(this).create();
        extensionDialog.setCancelable(true);
        // The message takes provider name, panel name and total visit time in that order; positive
        // calls setLimitedBandwidth(true), negative calls it with false, and a back press calls
        // neither.
        extensionDialog.setMessage(getString(R.string.awsdk_console_extension_message, providerName, panelName, totalVisitTime));
        extensionDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.awsdk_console_extension_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLogger.info("VISIT", TAG, "clicked OK to confirm visit extension");
                        getPresenter().setLimitedBandwidth(true);
                    }
                });
        extensionDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.awsdk_console_extension_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().setLimitedBandwidth(false);
                    }
                });
        extensionDialog.show();
    }

    @Override
    public void setToolbarState(final boolean canInvite, final boolean reachedLimit, final boolean supportsFuture) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("VISIT", TAG, "setCanInviteGuests - can=" + canInvite + ". " + "hide=" + reachedLimit + ". supported="
                        + supportsFuture);
                inviteGuestButton.setEnabled(canInvite);
                // Shown only when future invites are supported and either inviting is allowed now
                // or the limit is not reached; enabled just when canInvite. For example
                // supportsFuture true, canInvite false, reachedLimit false gives a visible but
                // disabled button, while reachedLimit true makes it GONE.
                inviteGuestButton.setVisibility(supportsFuture && (canInvite || !reachedLimit) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showTimer(int totalTime) {
        AppLogger.debug("VISIT", TAG, "setMaxInvitesReached - " + totalTime);
        // totalTime is inserted into the limit message; the neutral button does nothing beyond
        // closing the dialog.
        String message = getString(R.string.awsdk_visit_invite_guest_limit_reached, totalTime);
        maxInvitesDialog = new AlertDialog.Builder(this).create();
        maxInvitesDialog.setCancelable(true);
        maxInvitesDialog.setMessage(message);
        maxInvitesDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.awsdk_visit_invite_guest_limit_button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        maxInvitesDialog.show();
    }

    @Override
    public void onVisitReady() {
        AppLogger.debug("VISIT", TAG, "setInviteGuestFailure");
        showErrorResource(R.string.awsdk_invite_guest_error);
    }

    @Override
    protected void setErrorMessageText(String type, boolean isNoChargeEnabled, boolean isIVREnabled) {
        AppLogger.debug("VISIT", TAG, "setErrorMessageText - " + type + ". isNoCharge = " + isNoChargeEnabled + ". isIVREnabled = "
                + isIVREnabled);
        super.setErrorMessageText(type, isNoChargeEnabled, isIVREnabled);

        // Runs after the base text is set: cancel is always shown, the no-charge note is shown or
        // removed by isNoChargeEnabled, and the call-back button follows isIVREnabled.
        cancelButton.setVisibility(View.VISIBLE);
        cancelNoChargeText.setVisibility(isNoChargeEnabled ? View.VISIBLE : View.GONE);
        callBackButton.setVisibility(isIVREnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPrompt(@NonNull String providerName, boolean isNoChargeEnabled, boolean isIVREnabled, boolean reconnect) {
        AppLogger.debug("VISIT", TAG, "setProviderTimeoutExpired");
        // reconnect chooses between the reconnect-failed and connect-failed texts, both formatted
        // with providerName; e.g. reconnect true gives the reconnect-failed wording, then both
        // flags pass through unchanged.
        setErrorMessageText(reconnect ? getString(R.string.awsdk_video_provider_reconnect_failed_info, providerName) : getString(R.string
                        .awsdk_video_provider_connect_failed_info, providerName),
                isNoChargeEnabled, isIVREnabled);
    }
}
