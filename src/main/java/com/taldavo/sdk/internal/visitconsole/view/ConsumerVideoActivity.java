/*
 * Runs the video console of a consumer visit on top of BaseVideoConsoleActivity. makeIntent packs
 * a ConsumerVideoConfig into the launch intent. initConsole builds the binding and the
 * ConferenceVisitViewModel that getViewModel returns, so getViewModel yields null until it has
 * run. observeViewModel and onActionChanged add this console's alerts, errors and guest-invite
 * flow, and onDialogResult handles the request codes of this console's own dialogs, passing other
 * codes and actions to the base class. The static builders for the end-near alert and the
 * extension offer are also used by ConsumerChatActivity. Guest invites flow from the view model's
 * tracker, to a dialog of email fields, to sendInvites, to the view model, and back through
 * onInviteResult.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.VisitConsoleFragmentBinding;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.visitconsole.adapter.EmailGuestAdapter;
import com.taldavo.sdk.internal.visitconsole.adapter.InvitedGuestsAdapter;
import com.taldavo.sdk.internal.visit.options.InviteTracker;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.ui.dialog.AlertDialogFragment;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.internal.viewmodel.ConferenceVisitViewModel;
import com.taldavo.sdk.internal.visit.model.VisitSnapshot;
import com.taldavo.sdk.internal.visitconsole.config.ConsumerVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumerVideoActivity extends BaseVideoConsoleActivity<ConferenceVisitViewModel> {

    private static final String TAG = ConsumerVideoActivity.class.getName();
    private static final String EXTENSION_DIALOG_TAG = "awsdkExtensionDialog";

    /**
     * Set only in initConsole; getViewModel returns it as is, so it is null before that call.
     */
    private ConferenceVisitViewModel viewModel = null;

    public static Intent makeIntent(@NonNull Context context, @NonNull VisitImpl visit,
                                    @NonNull AWSDKImpl awsdk, @Nullable Intent visitFinishedIntent) {
        AppLogger.verbose("VISIT", TAG, "makeIntent");
        Intent intent = new Intent(context, ConsumerVideoActivity.class);
        addVisitFinishedIntent(intent, visitFinishedIntent);
        ConsumerVideoConfig consumerConfig = new ConsumerVideoConfig(awsdk, visit);
        intent.putExtra("awsdkVideoVisitConfig", consumerConfig);
        return intent;
    }

    @Override
    public int getPermissionsMessageResource() {
        AppLogger.verbose("PERMISSIONS", TAG, "getPermissionsMessageResource");
        return R.string.awsdk_ending_visit_permissions_consumer;
    }

    /**
     * These three strings are the ones ConsumerChatActivity uses for its own end confirmation, so
     * both consoles ask the same question.
     */
    @Override protected int getConfirmEndMessage() {
        AppLogger.verbose("VISIT", TAG, "getConfirmEndMessage");
        return R.string.awsdk_console_end_visit_message;
    }

    @Override protected int getConfirmEndPosButtonMessage() {
        AppLogger.verbose("VISIT", TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_console_end;
    }

    @Override protected int getConfirmEndNegButtonMessage() {
        AppLogger.verbose("VISIT", TAG, "getConfirmEndNegButtonMessage");
        return R.string.awsdk_console_cancel;
    }

    @Override public ConferenceVisitViewModel getViewModel() {
        return viewModel;
    }

    @Override protected void initConsole(@NonNull VideoConfig videoConfig) {
        VisitConsoleFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.awsdk_visit_console);
        ConferenceVisitViewModel.Factory factory = new ConferenceVisitViewModel.Factory(getApplication(), videoConfig);
        // The provider keeps one view model per activity across recreation; the factory is used
        // only when none exists yet.
        viewModel = ViewModelProviders.of(this, factory).get(ConferenceVisitViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
    }

    @Override protected void observeViewModel() {
        // super runs first, so the base observers stay in place and the three below are added to
        // them.
        super.observeViewModel();
        getViewModel().getAlertEvent().observe(this, this::showExtensionOffer);
        getViewModel().getGuestInvites().observe(this, this::showInviteGuests);
        getViewModel().getInviteResult().observe(this, this::onInviteResult);
    }

    /**
     * Codes 4 to 8 are handled here and any other code, 3 included, goes to the base class. Code 4
     * calls setEndRequested here, whereas the chat console calls setVisitEnding for the same code.
     */
    @Override protected void onActionChanged(Integer action) {
        switch (action) {
            case 4:
                showEndNear();
                break;
            case 5:
                showError(R.string.awsdk_visit_error_confirmextend);
                break;
            case 6:
                showError(R.string.awsdk_call_back_error);
                break;
            case 7:
                showConfirmCancelDialog();
                break;
            case 8:
                showError(R.string.awsdk_invite_guest_error);
                break;
            default:
                super.onActionChanged(action);
                break;
        }
    }

    /**
     * 554 is the cancel confirmation and 556 the extension offer. 555, the end-near alert, and
     * 557, the guest-limit notice, have one neutral button and need no action. Unknown codes go to
     * the base class.
     */
    @Override public void onDialogResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 554:
                getViewModel().setCancelledState(resultCode == Dialog.BUTTON_POSITIVE);
                break;
            case 555:
            case 557:
                break;
            case 556:
                AppLogger.info("VISIT", TAG, "clicked " + (resultCode == Dialog.BUTTON_POSITIVE ? "OK" : "cancel") + " on visit extension");
                getViewModel().confirmExtension(resultCode == Dialog.BUTTON_POSITIVE);
                break;
            default:
                super.onDialogResult(requestCode, resultCode);
                break;
        }
    }

    /**
     * Uses the application context, so the toast does not keep a reference to this activity.
     */
    private void showError(@StringRes int messageId) {
        Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_LONG).show();
    }

    private void showConfirmCancelDialog() {
        AppLogger.verbose("VISIT", TAG, "confirmCancel");
        // Not cancelable, so only a button closes it and onDialogResult always receives request
        // code 554.
        new AlertDialogFragment.Builder(554)
                .setMessage(getString(R.string.awsdk_console_cancel_visit_message))
                .setPositiveButton(getString(R.string.awsdk_console_cancel_visit_positive))
                .setNegativeButton(getString(R.string.awsdk_console_cancel_visit_negative))
                .setCancelable(false)
                .build()
                .show(getSupportFragmentManager(), null);
    }

    private void showEndNear() {
        AppLogger.verbose("VISIT", TAG, "showEndNear");
        // The flag is set before the alert is shown, so the view model knows about the end even if
        // the alert is never dismissed.
        getViewModel().setEndRequested(true);
        createEndNearAlert(this).show(getSupportFragmentManager(), null);
    }

    private void showExtensionOffer(@Nullable VisitSnapshot snapshot) {
        // Skips a null snapshot and any snapshot that arrives while the tagged offer is still
        // attached, so only one offer is shown at a time.
        if (snapshot == null || getSupportFragmentManager().findFragmentByTag(EXTENSION_DIALOG_TAG) != null) {
            return;
        }
        AppLogger.verbose("VISIT", TAG, "showExtensionOffer");
        getViewModel().setAlertVisible(true);
        createExtensionOffer(this, snapshot).show(getSupportFragmentManager(), EXTENSION_DIALOG_TAG);
    }

    /**
     * @return the alert that the visit ends in less than a minute, request code 555
     */
    static AlertDialogFragment createEndNearAlert(@NonNull Context context) {
        // Static and context-based, so either console can build it and show it with its own
        // fragment manager.
        return new AlertDialogFragment.Builder(555)
                .setMessage(context.getString(R.string.awsdk_console_the_end_is_near_message))
                .setNeutralButton(context.getString(R.string.awsdk_console_the_end_is_near_neutral_button))
                .build();
    }

    /**
     * @return the offer of a paid extension of the visit, request code 556
     */
    static AlertDialogFragment createExtensionOffer(@NonNull Context context, @NonNull VisitSnapshot snapshot) {
        // The cost is formatted with the currency format of the default locale; in a US locale a
        // cost of 5 reads "$5.00". The builder is not cancelable, so a button must answer it.
        return new AlertDialogFragment.Builder(556)
                .setMessage(context.getString(R.string.awsdk_console_extension_message, snapshot.getProviderName(),
                        NumberFormat.getCurrencyInstance().format(snapshot.getExtensionCost()), snapshot.getPriority()))
                .setPositiveButton(context.getString(R.string.awsdk_console_extension_positive))
                .setNegativeButton(context.getString(R.string.awsdk_console_extension_negative))
                .setCancelable(false)
                .build();
    }

    private void showInviteGuests(@Nullable InviteTracker inviteTracker) {
        if (inviteTracker == null) {
            return;
        }
        // Works on a copy of the invitees, so the dialog's adapters do not share the tracker's
        // collection.
        final ArrayList<String> invited = new ArrayList<>(inviteTracker.getInvitees());
        // Free slots are the maximum minus those already invited; with a maximum of 3 and 1
        // invited, 2 email fields are offered. At zero or below, only the limit notice with
        // request code 557 is shown.
        final int guestCount = inviteTracker.getMaxCount() - invited.size();
        if (guestCount <= 0) {
            new AlertDialogFragment.Builder(557)
                    .setMessage(getString(R.string.awsdk_visit_invite_guest_limit_reached, inviteTracker.getMaxCount()))
                    .setNeutralButton(getString(R.string.awsdk_visit_invite_guest_limit_button_ok))
                    .build()
                    .show(getSupportFragmentManager(), null);
            return;
        }
        final EmailGuestAdapter emailAdapter = new EmailGuestAdapter(invited, guestCount);
        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Two lists are stacked vertically: already invited guests on top, empty email fields
        // below.
        content.addView(createList(new InvitedGuestsAdapter(invited)));
        content.addView(createList(emailAdapter));
        // A plain AlertDialog, so the Send answer arrives through the lambda rather than
        // onDialogResult. Cancel has no listener and just closes it.
        new AlertDialog.Builder(this)
                .setView(content)
                .setPositiveButton(R.string.awsdk_invite_guest_dialog_button_send,
                        (dialog, which) -> sendInvites(emailAdapter))
                .setNegativeButton(R.string.awsdk_invite_guest_dialog_button_cancel, null)
                .show();
    }

    /**
     * Each list gets its own vertical LinearLayoutManager, because a RecyclerView cannot share
     * one.
     */
    private RecyclerView createList(RecyclerView.Adapter<?> adapter) {
        final RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    private void sendInvites(EmailGuestAdapter emailAdapter) {
        final SparseArray<String> emails = emailAdapter.getEmails();
        final List<String> valid = new ArrayList<>();
        for (int i = 0; i < emails.size(); i++) {
            // Values are trimmed; a null value stays null and then fails the isEmpty check.
            final String email = emails.valueAt(i) != null ? emails.valueAt(i).trim() : null;
            if (!TextUtils.isEmpty(email) && Validator.isValidEmail(email)
                    && !emailAdapter.isDuplicate(email, emails.keyAt(i)) && !valid.contains(email)) {
                valid.add(email);
            }
        }
        // When no address passes, nothing is sent and no message is shown; the dialog has already
        // closed.
        if (!valid.isEmpty()) {
            AppLogger.info("VISIT", TAG, "inviting " + valid.size() + " guests");
            getViewModel().sendGuestInvites(valid);
        }
    }

    /**
     * Null and 0 show nothing; any other status shows the same toast as action code 8.
     */
    private void onInviteResult(@Nullable Integer status) {
        if (status != null && status != 0) {
            showError(R.string.awsdk_invite_guest_error);
        }
    }
}
