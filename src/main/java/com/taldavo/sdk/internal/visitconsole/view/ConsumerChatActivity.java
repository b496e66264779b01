/*
 * Runs the console of a chat visit. makeIntent stores a ConsumerVideoConfig, and optionally a
 * follow-up intent, in the launch intent; onCreate reads the config back, initializes it and
 * builds a VisitChatViewModel from it. The activity then reacts to four LiveData streams from the
 * view model: new chat items go to the list, action codes open dialogs or a toast, visit snapshots
 * open the extension offer, and a result bundle closes the console. Dialog answers return through
 * onDialogResult and go to the view model by request code, while onResume and onTrimMemory report
 * whether the console is in the background.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.VisitConsoleBinding;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.visitconsole.adapter.ChatAdapter;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.ui.dialog.AlertDialogFragment;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.viewmodel.VisitChatViewModel;
import com.taldavo.sdk.internal.visit.model.VisitSnapshot;
import com.taldavo.sdk.internal.visitconsole.config.ConsumerVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.util.List;

/**
 * Console of a chat visit: the messages of the visit's chat report and a field to send one.
 */
public class ConsumerChatActivity extends AppCompatActivity implements AlertDialogFragment.DialogResultListener {

    private static final String TAG = ConsumerChatActivity.class.getName();
    /**
     * Tag of the shown extension offer, looked up in showExtensionOffer so a second snapshot does
     * not stack a second dialog.
     */
    private static final String EXTENSION_DIALOG_TAG = "awsdkExtensionDialog";

    private VisitChatViewModel viewModel;
    private VisitConsoleBinding binding;
    private ChatAdapter chatAdapter;

    /**
     * The follow-up intent is optional: when it is null, finishVisit instead returns the result to
     * the caller if the activity was started for a result.
     */
    public static Intent makeIntent(@NonNull Context context, @NonNull VisitImpl visit,
                                    @NonNull AWSDKImpl awsdk, @Nullable Intent visitFinishedIntent) {
        AppLogger.verbose("VISIT", TAG, "makeIntent");
        Intent intent = new Intent(context, ConsumerChatActivity.class);
        if (visitFinishedIntent != null) {
            intent.putExtra("awsdkVisitFinishedIntent", visitFinishedIntent);
        }
        intent.putExtra("awsdkVideoVisitConfig", new ConsumerVideoConfig(awsdk, visit));
        return intent;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.verbose("VISIT", TAG, "onCreate");
        setTitle(R.string.awsdk_console_title);

        // Precondition: the activity must be started with an intent from makeIntent, which stores
        // the config under this key.
        VideoConfig visitConfig = getIntent().getParcelableExtra("awsdkVideoVisitConfig");
        // The config is initialized with the application context before the factory hands it to
        // the view model.
        visitConfig.initialize(getApplicationContext());

        binding = DataBindingUtil.setContentView(this, R.layout.awsdk_chat_visit_console);
        VisitChatViewModel.Factory factory = new VisitChatViewModel.Factory(getApplication(), visitConfig);
        // The provider keeps one view model per activity across recreation, so the factory only
        // builds it the first time.
        viewModel = ViewModelProviders.of(this, factory).get(VisitChatViewModel.class);
        binding.setViewModel(viewModel);
        // Lets the LiveData bound in the layout update the views while this activity is started.
        binding.setLifecycleOwner(this);

        chatAdapter = new ChatAdapter();
        binding.chatItems.setLayoutManager(new LinearLayoutManager(this));
        binding.chatItems.setAdapter(chatAdapter);

        // All four observers use this activity as owner, so they fire only while it is started and
        // are removed when it is destroyed.
        viewModel.getChatItems().observe(this, this::showChatItems);
        viewModel.getEndVisitTrigger().observe(this, this::onActionChanged);
        viewModel.getAlertEvent().observe(this, this::showExtensionOffer);
        viewModel.getBundleData().observe(this, this::finishVisit);
    }

    /**
     * Within this class, finish() is only called from finishVisit, so the console closes only when
     * the view model reports the result.
     */
    @Override public void onBackPressed() {
        // Do nothing - disable soft key back button.
    }

    @Override protected void onResume() {
        super.onResume();
        // Pairs with onTrimMemory: the background flag is set when the UI is hidden and cleared
        // each time the console comes back.
        viewModel.setInBackground(false);
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Android passes TRIM_MEMORY_UI_HIDDEN when the app's UI is no longer visible, so this
        // level alone marks the console as backgrounded.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            viewModel.setInBackground(true);
        }
    }

    /**
     * A null list is ignored. After adding, the list scrolls to the last item; with 12 items it
     * scrolls to position 11.
     */
    private void showChatItems(@Nullable List<ChatItem> chatItems) {
        if (chatItems != null) {
            chatAdapter.addItems(chatItems);
            // Guards against an empty adapter, which would give position -1.
            if (chatAdapter.getItemCount() > 0) {
                binding.chatItems.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Code 3 opens the non-cancelable end confirmation with request code 551; code 4 flags the
     * visit as ending and shows the end-near alert; code 5 shows a toast; any other code is only
     * logged.
     */
    private void onActionChanged(Integer action) {
        switch (action) {
            case 3:
                // Request code 551 is matched in onDialogResult, which passes the answer to
                // viewModel.endVisit.
                new AlertDialogFragment.Builder(551)
                        .setMessage(getString(R.string.awsdk_console_end_visit_message))
                        .setPositiveButton(getString(R.string.awsdk_console_end))
                        .setNegativeButton(getString(R.string.awsdk_console_cancel))
                        .setCancelable(false)
                        .build()
                        .show(getSupportFragmentManager(), null);
                break;
            case 4:
                // The view model is flagged before the alert is shown. The alert comes from
                // ConsumerVideoActivity, so both consoles use the same dialog.
                viewModel.setVisitEnding(true);
                ConsumerVideoActivity.createEndNearAlert(this).show(getSupportFragmentManager(), null);
                break;
            case 5:
                Toast.makeText(getApplicationContext(), R.string.awsdk_visit_error_confirmextend, Toast.LENGTH_LONG).show();
                break;
            default:
                AppLogger.warn("VISIT", TAG, "Unknown action change reported");
                break;
        }
    }

    /**
     * Nothing is shown for a null snapshot or while a dialog with the extension tag is already
     * attached.
     */
    private void showExtensionOffer(@Nullable VisitSnapshot snapshot) {
        if (snapshot == null || getSupportFragmentManager().findFragmentByTag(EXTENSION_DIALOG_TAG) != null) {
            return;
        }
        // The view model is told the alert is visible before the offer built by
        // ConsumerVideoActivity is shown with request code 556.
        viewModel.setAlertVisible(true);
        ConsumerVideoActivity.createExtensionOffer(this, snapshot).show(getSupportFragmentManager(), EXTENSION_DIALOG_TAG);
    }

    /**
     * Only the positive button counts as yes: for 551 endVisit gets true only on BUTTON_POSITIVE,
     * and for 556 confirmExtension does the same. Other request codes are ignored.
     */
    @Override public void onDialogResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 551:
                viewModel.endVisit(resultCode == Dialog.BUTTON_POSITIVE);
                break;
            case 556:
                viewModel.confirmExtension(resultCode == Dialog.BUTTON_POSITIVE);
                break;
            default:
                break;
        }
    }

    /**
     * The isFinishing check keeps a repeated bundle from starting the follow-up or setting the
     * result a second time. The follow-up intent wins. Without one, a result is set only when a
     * caller waits for it, and its code is the bundle's int (Bundle.getInt gives 0 when the key is
     * absent).
     */
    private void finishVisit(@NonNull Bundle extras) {
        AppLogger.info("VISIT", TAG, "visitFinished");
        if (!isFinishing()) {
            final Intent visitFinishedIntent = getIntent().getParcelableExtra("awsdkVisitFinishedIntent");
            if (visitFinishedIntent != null) {
                visitFinishedIntent.putExtra("awsdkVisitFinishedExtras", extras);
                startActivity(visitFinishedIntent);
            } else if (getCallingActivity() != null) {
                Intent i = new Intent();
                i.putExtra("awsdkVisitFinishedExtras", extras);
                setResult(extras.getInt("awsdkVisitResultCode"), i);
            }
            // finish runs in all three branches, including when there is neither a follow-up
            // intent nor a calling activity.
            finish();
        }
    }
}
