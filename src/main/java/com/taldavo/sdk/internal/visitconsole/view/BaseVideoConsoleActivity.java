/*
 * Shared video visit console: subclasses supply the layout, view model and dialog strings, while
 * this class wires the conference view, gestures, permissions, the bottom drawer and visit
 * completion. onCreate runs in a fixed order: it reads and initializes the config extra, applies
 * the locale, then calls initConsole to build the layout and view model before observeViewModel,
 * the drawer and the conference view use them. Integer events from the view model trigger camera
 * flips, reloads, the zoom hint or the end-visit dialog, and a posted payload finishes the
 * activity. Dialog answers return through onDialogResult, keyed by the request code each dialog
 * was built with.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.ui.dialog.AlertDialogFragment;
import com.taldavo.sdk.internal.monitor.PermissionManager;
import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Locale;

public abstract class BaseVideoConsoleActivity<VM extends ConferenceViewModel<?, ?>> extends AppCompatActivity
        implements AlertDialogFragment.DialogResultListener {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.view.a";
    /**
     * Created in onCreate and fed each touch on the console root through handleTouch; a double tap
     * is reported to the view model.
     */
    private GestureDetector gestureDetector;
    /**
     * Created in onCreate after initConsole. Its status bundles come back to
     * handlePermissionStatus, and onResume and the rationale dialog's result call checkPermissions
     * on it.
     */
    private PermissionManager permissionHelper;
    /**
     * Set only in onCreate when the config asks for high contrast, and false otherwise.
     */
    private boolean highContrast;

    /**
     * Its state changes are forwarded to the view model as drawer states.
     */
    BottomSheetBehavior bottomSheet;

    /**
     * Looked up in onCreate and cleared in onDestroy, which is why every other use checks it for
     * null.
     */
    protected ConferenceView conferenceView;

    /**
     * Stores the intent under the same extra key that onCreate and finishVisit read. onCreate
     * rejects this extra on an activity started for a result, and finishVisit starts this intent
     * instead of returning a result.
     */
    protected static void addVisitFinishedIntent(@NonNull Intent intent, @Nullable Intent visitFinishedIntent) {
        //  If a visitFinishedIntent is passed into the provider, require the result not be expected.
        if (visitFinishedIntent != null) {
            intent.putExtra("awsdkVisitFinishedIntent", visitFinishedIntent);
        }
    }

    /**
     * Receives the bundles posted by the permission manager, and a null bundle is ignored. Status
     * 100 proceeds only when allGranted() returns true, 101 shows the denied dialog and 102 the
     * rationale, each with the string resource carried in the same bundle.
     */
    private void handlePermissionStatus(Bundle b) {
        if (b == null) {
            return;
        }
        int status = b.getInt("permission_status");
        int alertStringId = b.getInt("permission_alert_string");
        switch (status) {
            case 100:
                if (permissionHelper.allGranted()) {
                    onPermissionsGranted();
                }
                break;
            case 101:
                showPermissionDeniedDialog(alertStringId);
                break;
            case 102:
                showPermissionRationale(alertStringId);
                break;
            default:
                AppLogger.warn("VISIT", TAG, "Unknown permission status reported");
                break;
        }
    }

    /**
     * Tells the view model it may continue once permissions are in place.
     */
    private void onPermissionsGranted() {
        AppLogger.verbose("VISIT", TAG, "onPermissionsGranted");
        getViewModel().onPermissionGranted();
    }

    /**
     * Only acts while a conference view exists; it is reached through view-model event 2.
     */
    private void reloadConference() {
        AppLogger.verbose("VISIT", TAG, "reloadConference");
        if (conferenceView != null) {
            conferenceView.reload();
        }
    }

    /**
     * Swaps the label, button backgrounds and tints for the high-contrast drawables and colors.
     * The findViewById results are used without null checks, so every one of these ids must exist
     * in the layout set by initConsole.
     */
    private void applyHighContrastStyle() {
        findViewById(R.id.awsdk_visit_console_conference_label_gradient).setVisibility(View.GONE);
        View bg = findViewById(R.id.awsdk_visit_console_conference_label_layout);
        bg.setBackgroundResource(R.drawable.awsdk_bg_visit_console_label);
        final int endButtonColor = ContextCompat.getColor(this, R.color.awsdk_visit_high_contrast_button_end);
        AppCompatButton endButton = findViewById(R.id.awsdk_button_end);
        endButton.setBackgroundTintList(ColorStateList.valueOf(endButtonColor));
        findViewById(R.id.awsdk_bottom_sheet_invite_guest)
                .setBackgroundResource(R.drawable.awsdk_high_contrast_invite_guest);
        findViewById(R.id.awsdk_bottom_sheet_reload).setBackgroundResource(R.drawable.awsdk_high_contrast_reload);
        findViewById(R.id.awsdk_button_switch_camera)
                .setBackgroundResource(R.drawable.awsdk_high_contrast_switch_camera);
        findViewById(R.id.awsdk_button_toggle_camera).setBackgroundResource(R.drawable.awsdk_high_contrast_camera);
        findViewById(R.id.awsdk_button_toggle_mic).setBackgroundResource(R.drawable.awsdk_high_contrast_mic);
        findViewById(R.id.awsdk_button_toggle_speaker).setBackgroundResource(R.drawable.awsdk_high_contrast_speaker);
        final int connectingButtonColor =
                ContextCompat.getColor(this, R.color.awsdk_video_visit_high_contrast_connecting_button);
        findViewById(R.id.awsdk_button_refresh_video).setBackgroundTintList(ColorStateList.valueOf(connectingButtonColor));
        findViewById(R.id.awsdk_button_call_back).setBackgroundTintList(ColorStateList.valueOf(connectingButtonColor));
    }

    /**
     * Registers handlePermissionStatus, with this activity as owner, as the receiver of the
     * manager's status bundles.
     */
    private void initPermissionHelper() {
        permissionHelper = new PermissionManager();
        permissionHelper.observe(this, this::handlePermissionStatus);
    }

    /**
     * Reached through view-model event 9.
     */
    private void showDoubleTapToZoom() {
        AppLogger.verbose("VISIT", TAG, "showDoubleTapToZoom");
        if (conferenceView != null) {
            conferenceView.showDoubleTapZoomHint();
        }
    }

    private void flipCamera() {
        AppLogger.verbose("VISIT", TAG, "flipCamera");
        if (conferenceView != null) {
            conferenceView.switchCamera();
        }
    }

    @Override public void onBackPressed() {
        // Do nothing - disable soft key back button.
    }

    /**
     * Built with request code 553 and a single OK button. When it closes, onDialogResult checks
     * permissions again, so rationale and request repeat until the reported status changes.
     */
    void showPermissionRationale(@StringRes int alertStringId) {
        String permissionsString = getString(alertStringId).trim();
        AlertDialogFragment rationaleDialog = new AlertDialogFragment.Builder(553)
                .setMessage(permissionsString)
                .setNeutralButton(getString(R.string.awsdk_video_error_ok))
                .build();
        rationaleDialog.show(getSupportFragmentManager(), null);
    }

    public boolean isHighContrast() {
        return highContrast;
    }

    /**
     * Subclasses that override this must call super so visit events and the finish payload stay
     * observed. It runs once from onCreate, after initConsole has created the view model.
     */
    @CallSuper
    protected void observeViewModel() {
        getViewModel().getVisitEvents().observe(this, this::onActionChanged);
        getViewModel().getVisitPayload().observe(this, this::finishVisit);
    }

    /**
     * Reads the end button's end margin from resources again, so it takes the value for the new
     * configuration, such as a changed orientation.
     */
    @CallSuper @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Button repButton = findViewById(R.id.awsdk_button_end);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) repButton.getLayoutParams();
        params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.awsdk_visit_button_bar_margin_end));
        repButton.setLayoutParams(repButton.getLayoutParams());
    }

    @CallSuper @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.verbose("VISIT", TAG, "onCreate");
        setTitle(R.string.awsdk_console_title);

        // Being started for a result and carrying a finished intent exclude each other, because
        // finishVisit would start the intent and never set a result. This combination is rejected
        // at once.
        if (getCallingActivity() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("awsdkVisitFinishedIntent")) {
            throw new IllegalArgumentException("video console cannot be called for result and also contain " +
                    "VISIT_FINISHED_INTENT");
        }

        // The config extra is required: initialize is called on it without a null check.
        VideoConfig videoVisitConfig = getIntent().getParcelableExtra("awsdkVideoVisitConfig");
        videoVisitConfig.initialize(getApplicationContext());
        // The locale is applied before initConsole so the inflated layout resolves strings in the
        // preferred language.
        applyLocale(videoVisitConfig.getPreferredLocale());
        initConsole(videoVisitConfig);

        // Both calls need the view model that initConsole has just created.
        observeViewModel();
        resumeVisitIfNeeded(savedInstanceState);

        // Drawer state changes are passed to the view model as the raw BottomSheetBehavior state
        // constants.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.awsdk_video_console_drawer));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
                getViewModel().setDrawerState(newState);
            }

            @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // no need to implement
            }
        });
        initPermissionHelper();
        conferenceView = findViewById(R.id.awsdk_visit_console_video_frame);
        conferenceView.setConfig(videoVisitConfig);
        // Log lines from the conference view are routed through the view model's remote logging.
        conferenceView.setRemoteLogger(new LogSink() {
            @Override public void log(String msg) {
                getViewModel().logRemote(msg);
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                AppLogger.verbose("VISIT", TAG, "onDoubleTap");
                getViewModel().onVideoDoubleTapped();
                return true;
            }

            // Returning true on down keeps the detector receiving the rest of the gesture; without
            // it no double tap would be detected.
            @Override public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        // Touches anywhere on the console root go through the detector, and its return value
        // decides whether the root consumes the event.
        findViewById(R.id.awsdk_consumer_video_console).setOnTouchListener(this::handleTouch);

        // High contrast is applied last, once the layout from initConsole exists.
        if (videoVisitConfig.isHighContrastMode()) {
            highContrast = true;
            applyHighContrastStyle();
        }
    }

    /**
     * Destroys the conference view and drops the reference, so any later callback sees null.
     */
    @CallSuper @Override protected void onDestroy() {
        super.onDestroy();
        if (conferenceView != null) {
            conferenceView.destroy();
            conferenceView = null;
        }
    }

    /**
     * Pauses the video while the activity is not in front, and onResume resumes it.
     */
    @CallSuper @Override protected void onPause() {
        super.onPause();
        AppLogger.verbose("VISIT", TAG, "onPause");
        if (conferenceView != null) {
            AppLogger.verbose("VISIT", TAG, "pausing conference view");
            conferenceView.pause();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        AppLogger.verbose("PERMISSIONS", TAG, "onRequestPermissionsResult");
        // Request code 10 is handed to the permission manager; any other code gets the default
        // handling.
        if (10 == requestCode) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @CallSuper @Override protected void onResume() {
        super.onResume();
        AppLogger.verbose("VISIT", TAG, "onResume");
        // Permissions are checked again on every resume. The view model is marked as foreground
        // before the video resumes.
        permissionHelper.checkPermissions(this);
        getViewModel().setInBackground(false);
        if (conferenceView != null) {
            AppLogger.verbose("VISIT", TAG, "resuming conference view");
            conferenceView.resume();
        }
    }

    @Override public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN, sent when the UI leaves the screen, marks the visit as in
        // background, and onResume clears the mark.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            getViewModel().setInBackground(true);
        }
    }

    private boolean handleTouch(View v, MotionEvent e) {
        AppLogger.verbose("VISIT", TAG, "onTouchEvent event=" + e.toString());
        return gestureDetector.onTouchEvent(e);
    }

    /**
     * Maps view-model event codes to console actions. Code 3 opens the end-visit dialog with
     * request code 551, whose answer onDialogResult turns into endVisit, and unknown codes are
     * only logged.
     */
    protected void onActionChanged(Integer action) {
        switch (action) {
            case 1:
                flipCamera();
                break;
            case 2:
                reloadConference();
                break;
            case 3:
                showConfirmEndDialog(551);
                break;
            case 9:
                showDoubleTapToZoom();
                break;
            default:
                AppLogger.warn("VISIT", TAG, "Unknown action change reported");
                break;
        }
    }

    /**
     * Runs when the view model posts the visit payload, and the isFinishing check stops a repeated
     * payload from acting twice. A stored finished intent comes first: it gets the payload under
     * the finished-extras key and is started. Otherwise a caller waiting for a result gets the
     * payload along with the result code stored in it, and with neither the activity just
     * finishes.
     */
    private void finishVisit(@NonNull Bundle extras) {
        AppLogger.info("VISIT", TAG, "visitFinished");
        if (!isFinishing()) {
            AppLogger.info("VISIT", TAG, "start visitFinished");
            final Intent visitFinishedIntent = getIntent().getExtras().getParcelable("awsdkVisitFinishedIntent");
            if (visitFinishedIntent != null) {
                AppLogger.verbose("VISIT", TAG, "Found a 'visit finished intent' - adding extras and starting it");
                visitFinishedIntent.putExtra("awsdkVisitFinishedExtras", extras);
                startActivity(visitFinishedIntent);
            } else if (this.getCallingActivity() != null) {
                AppLogger.verbose("VISIT", TAG, "No 'visit finished intent' found. Returning result code.");
                Intent i = new Intent();
                i.putExtra("awsdkVisitFinishedExtras", extras);
                setResult(extras.getInt("awsdkVisitResultCode"), i);
            }
            finish();
            AppLogger.info("VISIT", TAG, "end visitFinished");
        }
    }

    void showPermissionDeniedDialog(@StringRes int alertStringId) {
        // The subclass pattern takes the permission text as its format argument; for example, a
        // pattern with one %s gets the alert string inserted there.
        String pattern = getString(getPermissionsMessageResource());
        String permissionsString = String.format(pattern, getString(alertStringId)).trim();
        // It cannot be cancelled, so the only way out is the button, which reports request code
        // 552.
        AlertDialogFragment alertFragment = new AlertDialogFragment.Builder(552)
                .setNeutralButton(getString(R.string.awsdk_permissions_denied_button))
                .setCancelable(false)
                .setMessage(permissionsString)
                .build();
        alertFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Code 550 is accepted and ignored. Code 551 ends the visit, passing whether the positive
     * button was chosen, 553 repeats the permission check and 552 hands off to the view model's
     * camera action.
     */
    @Override public void onDialogResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 550:
                break;
            case 551:
                getViewModel().endVisit(resultCode == Dialog.BUTTON_POSITIVE);
                break;
            case 553:
                // When permission rationale dialog closed, force permission request again.
                AppLogger.info("PERMISSIONS", TAG, "Ask Permission");
                permissionHelper.checkPermissions(this);
                break;
            case 552:
                // A required permission was denied, automatic failure.
                AppLogger.info("VISIT", TAG, "clicked deny permissions - ending");
                getViewModel().onCameraAction();
                break;
            default:
                AppLogger.warn("DEFAULT", TAG, "Unhandled dialog result.");
                break;
        }
    }

    /**
     * Format string that receives the denied-permission text in showPermissionDeniedDialog.
     */
    @StringRes
    protected abstract int getPermissionsMessageResource();

    @StringRes
    protected abstract int getConfirmEndMessage();

    /**
     * Must set the content view and create the view model that getViewModel returns. onCreate
     * calls it before anything else uses either of them.
     */
    protected abstract void initConsole(@NonNull VideoConfig videoConfig);

    protected abstract VM getViewModel();

    @StringRes
    protected abstract int getConfirmEndNegButtonMessage();

    @StringRes
    protected abstract int getConfirmEndPosButtonMessage();

    /**
     * The dialog cannot be cancelled, so the user must choose, and the given code is passed back
     * to onDialogResult with the answer.
     */
    protected void showConfirmEndDialog(final int confirmEndDialogCode) {
        AppLogger.verbose("VISIT", TAG, "confirmEnd");
        AlertDialogFragment endVisitDialog = new AlertDialogFragment.Builder(confirmEndDialogCode)
                .setMessage(getString(getConfirmEndMessage()))
                .setPositiveButton(getString(getConfirmEndPosButtonMessage()))
                .setNegativeButton(getString(getConfirmEndNegButtonMessage()))
                .setCancelable(false)
                .build();
        endVisitDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * A saved instance state or the resumed-notification extra triggers the view model's
     * microphone action. A fresh launch without the extra does nothing here.
     */
    private void resumeVisitIfNeeded(Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        final boolean resumeVisit = extras != null && extras.getBoolean("extraVisitResumedNotification");
        if (savedInstanceState != null || resumeVisit) {
            getViewModel().onMicrophoneAction();
        }
    }

    /**
     * Changes the shared resources configuration in place, so later string lookups use this
     * locale.
     */
    private void applyLocale(@NonNull Locale locale) {
        AppLogger.verbose("DEFAULT", TAG, "Locale found. Attaching " + locale.getDisplayName() + " to res config.");
        Configuration config = getResources().getConfiguration();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        config.setLocale(locale);
        getResources().updateConfiguration(config, displayMetrics);
    }
}
