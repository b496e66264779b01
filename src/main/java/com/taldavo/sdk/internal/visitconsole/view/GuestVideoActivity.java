/*
 * Guest variant of the video console, supplying the guest end-visit and permission strings and
 * building the guest view model. makeIntent packs a guest config, built from the SDK instance and
 * the participant, plus an optional finished intent into the extras that the base onCreate reads.
 * initConsole inflates the data-bound console layout and gives the binding both the view model and
 * the lifecycle owner.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.VisitConsoleFragmentBinding;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.viewmodel.GuestViewModel;
import com.taldavo.sdk.internal.visitconsole.config.GuestVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

public class GuestVideoActivity extends BaseVideoConsoleActivity<GuestViewModel> {

    private static final String TAG = GuestVideoActivity.class.getName();

    /**
     * Null until initConsole runs during the base onCreate; getViewModel returns it as it is.
     */
    private GuestViewModel viewModel = null;

    public static Intent makeIntent(@NonNull Context context, @NonNull VideoParticipantImpl guest,
                                    @NonNull AWSDKImpl awsdk, @Nullable Intent visitFinishedIntent) {
        AppLogger.verbose("VISIT", TAG, "makeIntent");
        Intent intent = new Intent(context, GuestVideoActivity.class);
        addVisitFinishedIntent(intent, visitFinishedIntent);
        GuestVideoConfig guestConfig = new GuestVideoConfig(awsdk, guest);
        // Stored under the config key that the base onCreate requires.
        intent.putExtra("awsdkVideoVisitConfig", guestConfig);
        return intent;
    }

    @Override
    public int getPermissionsMessageResource() {
        AppLogger.verbose("PERMISSIONS", TAG, "getPermissionsMessageResource");
        return R.string.awsdk_ending_visit_permissions_guest;
    }

    @Override protected int getConfirmEndMessage() {
        AppLogger.verbose("VISIT", TAG, "getConfirmEndMessage");
        return R.string.awsdk_video_conference_leave_confirm;
    }

    @Override protected int getConfirmEndPosButtonMessage() {
        AppLogger.verbose("VISIT", TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_video_conference_leave;
    }

    @Override protected int getConfirmEndNegButtonMessage() {
        AppLogger.verbose("VISIT", TAG, "getConfirmEndNegButtonMessage");
        return R.string.awsdk_console_cancel;
    }

    @Override public GuestViewModel getViewModel() {
        return viewModel;
    }

    @Override protected void initConsole(@NonNull VideoConfig videoConfig) {
        VisitConsoleFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.awsdk_visit_console);
        GuestViewModel.VideoViewModelFactory factory = new GuestViewModel.VideoViewModelFactory(getApplication(), videoConfig);
        // Obtained through ViewModelProviders, so a view model that already exists for this
        // activity is reused across recreation. The factory is used only when none exists.
        viewModel = ViewModelProviders.of(this, factory).get(GuestViewModel.class);
        binding.setViewModel(viewModel);
        // Setting the lifecycle owner lets LiveData values in the layout update the views.
        binding.setLifecycleOwner(this);
    }
}
