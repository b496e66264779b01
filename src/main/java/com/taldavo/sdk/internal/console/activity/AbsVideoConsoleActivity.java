/*
 * Hosts the video part of a visit: it builds the console views, checks media permissions, then
 * forwards button presses, sensor events and lifecycle changes to the presenter, while the
 * presenter calls back through the view methods to change icons, messages and visibility. On
 * creation it checks permissions; once media is initialized it starts the visit, and on each
 * permission-checked resume it resumes the video view and listens to the accelerometer, which
 * onPause undoes. Dialogs it shows are kept in fields so onPause can dismiss them all. Finishing
 * runs at most once, either starting a caller-supplied intent or returning a result to the calling
 * activity.
 */
package com.taldavo.sdk.internal.console.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.internal.video.device.VideoDeviceController;
import com.taldavo.sdk.internal.callbacks.VisitView;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.media.PermissionHandler;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.DeviceHelper;
import com.taldavo.sdk.internal.visit.VisitController;
import com.vidyo.LmiDeviceManager.LmiDeviceManagerView;

public abstract class AbsVideoConsoleActivity<P extends VisitController<?, ?, G>,
		G extends AbsIdEntity> extends BaseConsoleActivity<P>
		implements VisitView, SensorEventListener, PermissionHandler.PermissionCallback {

	/**
	 * Log tag passed to every AppLogger call in this class.
	 */
	private static final String TAG = "com.taldavo.sdk.internal.console.activity.b";
	/**
	 * Obtained in onCreate; the accelerometer listener is registered on it in
	 * onResumePermissionsOk and removed in onPause.
	 */
	protected SensorManager sensorManager;
	/**
	 * Created in setupViews around deviceController and added to consoleLayout by initConsole.
	 */
	protected LmiDeviceManagerView deviceView;
	protected FrameLayout consoleLayout;

	protected ImageView controlBackground;
	protected ImageView dockToggle;
	protected ImageView micToggle;
	protected ImageView speakerToggle;
	protected ImageView cameraToggle;

	protected TextView errorText;
	protected TextView messageText;
	protected TextView endButton;
	protected View refreshButton;
	protected TextView timeLeftText;

	protected LinearLayout buttonsLayout;
	protected View progressBar;

	/**
	 * Built in setupViews from the presenter and this activity; dismissDialog() uses it to pass
	 * the device view's current size on.
	 */
	protected VideoDeviceController deviceController;

	protected DeviceHelper helper = new DeviceHelper();

	/**
	 * Created in onCreate; onResume and onRequestPermissionsResult both call into it, so it must
	 * be set before either runs.
	 */
	private PermissionHandler permissionManager;

	/**
	 * Guards restoreState so the finish sequence runs only once even if it is called again.
	 */
	private boolean finishRequested = false;

	/**
	 * Each of the four dialog fields holds the last dialog of its kind so dismissDialogs can close
	 * it when the activity pauses.
	 */
	private AlertDialog permissionDeniedDialog;
	private AlertDialog genericDialog;
	private AlertDialog endConfirmDialog;
	private AlertDialog errorDialog;

	/**
	 * The resource flag decides per build whether the device vibrates when video starts.
	 */
	private void vibrateIfEnabled() {
		final boolean isVibrateEnabled =
				getResources().getBoolean(R.bool.awsdk_enable_visit_vibrate_on_start);
		if (isVibrateEnabled) {
			helper.vibrateOnVideoEntry(this);
		}
	}

	/**
	 * Packs what the console needs to start: the entity's href (read back by getVisitTag), the
	 * SDK's saved state, and, if given, the intent to start when the visit finishes. The entity
	 * must be an AbsSDKEntity or the cast throws.
	 */
	protected static void putConsoleExtras(Intent intent, SDKEntity entity, AWSDK awsdk, Intent visitFinishedIntent) {
		Bundle consoleExtras = new Bundle();
		consoleExtras.putString("awsdkConsoleGoodieHref", ((AbsSDKEntity) entity).getHref());
		intent.putExtra("awsdkParcelableExtras", consoleExtras);
		Bundle sdkPkg = new Bundle();
		awsdk.saveInstanceState(sdkPkg);
		intent.putExtra("awsdk", sdkPkg);
		if (visitFinishedIntent != null) {
			intent.putExtra("awsdkVisitFinishedIntent", visitFinishedIntent);
		}
	}

	@StringRes
	protected abstract int getEndButtonLabel();

	@StringRes
	protected abstract int getPermissionDeniedFormat();

	@StringRes
	protected abstract int getEndConfirmText();

	@StringRes
	protected abstract int getCancelButtonText();

	@StringRes
	protected abstract int getConfirmEndButtonText();

	@StringRes
	protected abstract int getRefreshingText();

	/**
	 * Builds the text that showMessage displays while waiting for the named provider.
	 */
	protected abstract String formatWaitingMessage(final String providerName);

	/**
	 * Passes the value received in onMediaInitialized to the helper's playSound call.
	 */
	private void applyOrientation(final int orientation) {
		helper.playSound(this, orientation);
	}

	/**
	 * Returns the default display's rotation constant, one of the Surface ROTATION values 0 to 3,
	 * which the presenter uses to set and update video rotation.
	 */
	public int getDisplayRotation() {
		final Display display = getWindowManager().getDefaultDisplay();
		return display.getRotation();
	}

	/**
	 * Wires every console button to the presenter and attaches the video view; startVisit calls it
	 * after setupVideo and before the presenter starts the visit.
	 */
	protected void initConsole() {
		AppLogger.debug("VISIT", TAG, "initConsole");

		dockToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				AppLogger.debug("DEFAULT", TAG, "clicked toggle dock");
				getPresenter().toggleParticipantDock();
			}
		});

		// The mic, speaker and camera toggles act only while the presenter reports isCameraPaused
		// as true, and disable themselves until the presenter answers through setCameraState,
		// setControlsEnabled, setSelfViewVisible or setTitleRes, which enable them again.
		micToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (getPresenter().isCameraPaused()) {
					AppLogger.debug("AUDIO", TAG, "clicked toggle mic");
					micToggle.setEnabled(false);
					getPresenter().toggleMicrophone();
				}
			}
		});

		speakerToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (getPresenter().isCameraPaused()) {
					AppLogger.debug("AUDIO", TAG, "clicked toggle speaker");
					speakerToggle.setEnabled(false);
					getPresenter().toggleSpeaker();
				}
			}
		});

		cameraToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (getPresenter().isCameraPaused()) {
					AppLogger.debug("VIDEO", TAG, "clicked toggle camera");
					cameraToggle.setEnabled(false);
					getPresenter().toggleCamera();
				}
			}
		});

		// Gives the camera toggle a spoken click action label on top of its click listener.
		addAccessibilityAction(cameraToggle, R.string.awsdk_visit_action_switchCamera);

		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				AppLogger.info("DEFAULT", TAG, "clicked refresh button");
				// Refresh is delegated with the two flags true and false.
				getPresenter().refreshVideo(true, false);
			}
		});

		endButton.setText(getEndButtonLabel());
		endButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				AppLogger.info("DEFAULT", TAG, "clicked end button");
				// Ending is never immediate; confirmEnd asks first.
				confirmEnd();
			}
		});


		// Adding a view that already has a parent throws in Android, so the check lets initConsole
		// run more than once; index 0 puts the video beneath the other children of the frame.
		if (deviceView.getParent() == null) {
			// only add the view if it hasn't been added already
			consoleLayout.addView(deviceView, 0);
		}
		getPresenter().initConsole();
	}

	/**
	 * Resolves the label once, then replaces the view's accessibility delegate so the click action
	 * announced to accessibility services carries that label instead of the default.
	 */
	protected void addAccessibilityAction(final View view, @StringRes final int actionLabel) {
		// Save copy here to refer to within the anonymous extension of accessibility delegate
		final String label = view.getResources().getString(actionLabel);
		ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
			@Override
			public void onInitializeAccessibilityNodeInfo(
					final View host,
					final AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.addAction(
						new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
								AccessibilityNodeInfoCompat.ACTION_CLICK, label));
			}
		});
	}

	/**
	 * Inflates the console layout and looks up every view the other methods touch, so it must run
	 * before any of them; onCreate calls it before setting up permissions.
	 */
	protected void setupViews() {
		AppLogger.debug("VISIT", TAG, "setupViews");
		setContentView(R.layout.awsdk_video_console);

		consoleLayout = (FrameLayout) findViewById(R.id.awsdk_visit_console);
		controlBackground = (ImageView) findViewById(R.id.awsdk_visit_control_background);

		dockToggle = (ImageView) findViewById(R.id.awsdk_button_toggle_dock);

		micToggle = (ImageView) findViewById(R.id.awsdk_button_toggle_mic);

		speakerToggle = (ImageView) findViewById(R.id.awsdk_button_toggle_speaker);

		cameraToggle = (ImageView) findViewById(R.id.awsdk_button_toggle_camera);

		timeLeftText = (TextView) findViewById(R.id.awsdk_visit_time_left);
		errorText = (TextView) findViewById(R.id.awsdk_visit_error_text);
		messageText = (TextView) findViewById(R.id.awsdk_visit_message_text);
		endButton = (TextView) findViewById(R.id.awsdk_button_end);
		refreshButton = findViewById(R.id.awsdk_button_refresh_video);

		buttonsLayout = (LinearLayout) findViewById(R.id.awsdk_video_console_buttons);

		deviceController = new VideoDeviceController(getPresenter(), this);
		deviceView = new LmiDeviceManagerView(this, deviceController);

		progressBar = findViewById(R.id.awsdk_video_progressbar);
		// The listener stays registered and runs on every global layout, capping the progress bar
		// at the configured dimensions each time.
		progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBarSizer(progressBar,
				getResources().getDimensionPixelSize(R.dimen.awsdk_video_progressbar_height),
				getResources().getDimensionPixelSize(R.dimen.awsdk_video_progressbar_width)));
	}

	/**
	 * Order matters: the presenter gets the current rotation before video setup, buttons are wired
	 * next, and only then does the visit start.
	 */
	protected void startVisit() {
		AppLogger.debug("VISIT", TAG, "startVisit");
		getPresenter().setCurrentRotation(getDisplayRotation());
		getPresenter().setupVideo(this);
		// wire up the console buttons
		initConsole();
		getPresenter().startVisit();
	}

	/**
	 * Builds a new dialog on every call and keeps it in endConfirmDialog so onPause can dismiss
	 * it. Only the positive button ends the visit; the negative button and cancelling just close
	 * the dialog.
	 */
	protected void confirmEnd() {
		AppLogger.debug("VISIT", TAG, "confirmEnd");
		endConfirmDialog = new AlertDialog.Builder(this).create();
		endConfirmDialog.setCancelable(true);
		endConfirmDialog.setMessage(getString(getEndConfirmText()));

		endConfirmDialog.setButton(Dialog.BUTTON_POSITIVE,
				getString(getConfirmEndButtonText()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						AppLogger.info("VISIT", TAG, "clicked end from endvisit dialog - ending");
						getPresenter().onVisitEnd();
					}
				});

		endConfirmDialog.setButton(Dialog.BUTTON_NEGATIVE,
				getString(getCancelButtonText()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						AppLogger.debug("VISIT", TAG, "clicked cancel from endvisit dialog - not ending");
					}
				});

		endConfirmDialog.show();
	}

	@Override
	protected String getVisitTag() {
		final Intent intent = getIntent();
		final Bundle parcelableExtras = intent.getBundleExtra("awsdkParcelableExtras");
		final String retval = parcelableExtras.getString("awsdkConsoleGoodieHref");
		if (retval == null) {
			AppLogger.error("VISIT", TAG, "no console data object href (goodie) found");
			throw new IllegalArgumentException("video console activity not started from valid intent");
		}
		AppLogger.debug("VISIT", TAG, "Unwrapped goodie href: " + retval);
		return retval;
	}

	@Override
	public void onPermissionDenied(@NonNull final String permission) {
		if (!isFinishing()) {
			AppLogger.warn("PERMISSIONS", TAG, "onPermissionsDenied - " + permission);

			final String permissionName;
			switch (permission) {
				case Manifest.permission.RECORD_AUDIO:
					permissionName = getString(R.string.awsdk_audio_permission_denied_text);
					break;
				case Manifest.permission.CAMERA:
					permissionName = getString(R.string.awsdk_camera_permission_denied_text);
					break;
				default:
					permissionName = getString(R.string.awsdk_default_permission_denied_text);
			}

			// The subclass format must accept one string argument; trim drops any space left
			// around it.
			final String formatString = String.format(getString(getPermissionDeniedFormat()), permissionName).trim();

			permissionDeniedDialog = new AlertDialog.Builder(this).create();
			permissionDeniedDialog.setCancelable(false);
			permissionDeniedDialog.setMessage(formatString);
			permissionDeniedDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.awsdk_permissions_denied_button),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							getPresenter().onVisitActive();
						}
					});
			permissionDeniedDialog.show();
		}
	}

	@Override
	public void onPermissionsChecked(final boolean isResuming) {
		AppLogger.debug("PERMISSIONS", TAG, "onPermissionsGranted - isResuming = " + isResuming);
		getPresenter().setPreviewEnabled(isResuming);
		if (isResuming) {
			AppLogger.debug("PERMISSIONS", TAG, "onPermissionsGranted - resuming, so going to onResumePermissionsOk");
			onResumePermissionsOk();
		} else {
			if (!isFinishing()) {
				AppLogger.debug("PERMISSIONS", TAG, "onPermissionsGranted - not resuming, so waiting for MediaManager");
			} else {
				AppLogger.debug("PERMISSIONS", TAG, "onPermissionsGranted - not resuming, but finishing");
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.debug("VISIT", TAG, "onConfigurationChanged");
		// The Configuration value is passed straight to LinearLayout: portrait is 1, which equals
		// VERTICAL, while landscape is 2, which is not VERTICAL, so the buttons are laid out in a
		// row.
		buttonsLayout.setOrientation(newConfig.orientation);
		helper.hideKeyboard(this, null);
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		checkResumedVisit(bundle);

		AppLogger.debug("VISIT", TAG, "onCreate");

		// restoreState prefers the finished intent over returning a result, so a caller waiting
		// for a result would never get one; the two are rejected together.
		if (getCallingActivity() != null
				&& getIntent().getExtras().containsKey("awsdkVisitFinishedIntent")) {
			throw new IllegalArgumentException(
					"video console cannot be called for result and also contain VISIT_FINISHED_INTENT");
		}

		if (getPresenter().isForcePortrait()) {
			AppLogger.info("VIDEO", TAG, "forced video to portrait orientation as per config");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		setupViews();

		permissionManager = new PermissionHandler();
		permissionManager.setListener(this);
		permissionManager.setPermissions(this, getPresenter().getRequiredPermissions());
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.debug("VISIT", TAG, "onPause");
		if (sensorManager != null) {
			AppLogger.debug("VISIT", TAG, "unregister sensor listener");
			sensorManager.unregisterListener(this);
		}
		if (deviceView != null) {
			AppLogger.debug("VISIT", TAG, "pausing vidyo view");
			deviceView.onPause();
		}

		dismissDialogs();
	}

	/**
	 * Each call is null-safe, so dialogs never shown are skipped.
	 */
	protected void dismissDialogs() {
		dismissDialog(permissionDeniedDialog);
		dismissDialog(genericDialog);
		dismissDialog(endConfirmDialog);
		dismissDialog(errorDialog);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(
			final int requestCode,
			@NonNull final String[] permissions,
			@NonNull final int[] grantResults) {
		AppLogger.debug("PERMISSIONS", TAG, "onRequestPermissionsResult");
		// Only results with request code 10 are handed to the permission handler; any other code
		// goes to the base class.
		if (10 == requestCode) {
			permissionManager.onRequestPermissionsResult(this, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void restoreState(@NonNull final Bundle bundle) {
		if (!finishRequested) {
			finishRequested = true;
			AppLogger.info("VISIT", TAG, "finishConsole");
			getPresenter().clearState();
			Intent visitFinishedIntent = getIntent().getExtras().getParcelable("awsdkVisitFinishedIntent");
			if (visitFinishedIntent != null) {
				AppLogger.debug("VISIT", TAG, "Found a 'visit finished intent' - adding extras and starting it");
				visitFinishedIntent.putExtra("awsdkVisitFinishedExtras", bundle);
				startActivity(visitFinishedIntent);
			} else if (getCallingActivity() != null) {
				AppLogger.debug("VISIT", TAG, "No 'visit finished intent' found. Returning result code.");
				Intent intent = new Intent();
				intent.putExtra("awsdkVisitFinishedExtras", bundle);
				setResult(bundle.getInt("awsdkVisitResultCode"), intent);
			}
			finish();
		}
	}

	/**
	 * A non-null saved bundle means the activity was recreated; either that or the
	 * resumed-notification flag makes the presenter handle a fatal event.
	 */
	private void checkResumedVisit(final Bundle bundle) {
		final Bundle extras = getIntent().getExtras();
		final boolean visitResumedNotification = null != extras && extras.getBoolean("extraVisitResumedNotification");
		if (null != bundle || visitResumedNotification) {
			getPresenter().onFatalEvent();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.debug("VISIT", TAG, "onResume");
		// Permission checks run again on every resume; the handler reports through
		// onPermissionsChecked or onPermissionDenied.
		permissionManager.onResume();
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

	}

	@Override
	public AppCompatActivity getHostActivity() {
		return this;
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		getPresenter().updateRotation(getDisplayRotation());
	}

	@Override
	public void onTrimMemory(final int level) {
		// Only the UI-hidden level marks the app as backgrounded; nothing here sets it back to
		// false.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			getPresenter().setAppInBackground(true);
		}
	}

	@Override
	protected void onResumePermissionsOk() {
		super.onResumePermissionsOk();

		AppLogger.debug("VISIT", TAG, "onResumePermissionsOk");

		if (deviceView != null) {
			AppLogger.debug("VISIT", TAG, "resuming vidyo view");
			deviceView.onResume();
		}

		AppLogger.debug("VISIT", TAG, "registering sensor listener");
		final Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void dismissDialog() {
		AppLogger.debug("VIDEO", TAG, "resizeVideo");
		if (null != deviceView) {
			deviceController.LmiDeviceManagerViewResize(deviceView.getWidth(), deviceView.getHeight());
		}

		getPresenter().rotateVidyo(getDisplayRotation());
	}

	@Override
	public void setRecording(final boolean canEnd) {
		AppLogger.debug("VISIT", TAG, "setCanEnd - " + canEnd);
		endButton.setEnabled(canEnd);
	}

	@Override
	public void setMutedAndVisible(final boolean canRefresh, final boolean hide) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppLogger.debug("VISIT", TAG, "setCanRefresh - can = " + canRefresh + ". hide = " + hide);
				refreshButton.setVisibility(canRefresh || !hide ? View.VISIBLE : View.GONE);
				refreshButton.setEnabled(canRefresh);
			}
		});
	}

	@Override
	public void setControlsEnabled(final boolean hasInitiatedFirst, final boolean recording) {
		AppLogger.debug("AUDIO", TAG, "setSpeakerMuted - " + recording);
		if (hasInitiatedFirst) {
			speakerToggle.setEnabled(true);
			AppLogger.verbose("AUDIO", TAG, "Enabling Speaker Button");
		}
		speakerToggle.setImageResource(
				recording ? R.drawable.awsdk_ic_visit_speakers_muted : R.drawable.awsdk_ic_visit_speakers_default);
		speakerToggle.setContentDescription(recording
				? getString(R.string.awsdk_visit_speaker_deactivated_wcag)
				: getString(R.string.awsdk_visit_speaker_activated_wcag));
	}

	@Override
	public void setCameraOn(final boolean isCameraMuted) {
		AppLogger.debug("VISIT", TAG, "setDockEnabled - " + isCameraMuted);
		dockToggle.setImageResource(
				isCameraMuted ? R.drawable.awsdk_ic_visit_dock_default : R.drawable.awsdk_ic_visit_dock_muted);
		dockToggle.setEnabled(isCameraMuted);
	}

	@Override
	public void setCameraStateAll(
			final boolean hasInitiatedFirst,
			final boolean isCameraMuted,
			final boolean hasTriedReconnect) {
		AppLogger.debug("VISIT", TAG, "setJoinConferenceError");
		setErrorMessageText(getString(hasTriedReconnect
				? R.string.awsdk_video_consumer_reconnect_failed_info
				: R.string.awsdk_video_consumer_connect_failed_info), hasInitiatedFirst, isCameraMuted);
	}

	@Override
	public void setControlsState(
			final boolean hasInitiatedFirst,
			final boolean isCameraMuted,
			final boolean hasTriedReconnects) {
		AppLogger.debug("VISIT", TAG, "setVisitorTimeoutExpired");
		setErrorMessageText(getString(hasTriedReconnects
				? R.string.awsdk_video_consumer_reconnect_failed_info
				: R.string.awsdk_video_consumer_connect_failed_info), hasInitiatedFirst, isCameraMuted);
	}

	@Override
	public void onMediaInitialized(final int progress) {
		applyOrientation(progress);
		vibrateIfEnabled();
		startVisit();
	}

	@Override
	public void showProgress() {
		AppLogger.debug("VISIT", TAG, "setConferenceEnded");
		messageText.setText(R.string.awsdk_refresh_video_or_end);
	}

	@Override
	public void hideProgress() {
		AppLogger.debug("VISIT", TAG, "setConferenceStarted");
		setLayoutVisibility(View.GONE);
		setControlsVisibility(View.VISIBLE);
	}

	@Override
	public void setLoading(final boolean hasConnected) {
		AppLogger.debug("VISIT", TAG, "setConferenceError - hasConnected = " + hasConnected);
		if (hasConnected) {
			errorText.setVisibility(View.INVISIBLE);
			messageText.setText(R.string.awsdk_refresh_video_or_end);
			setLayoutVisibility(View.VISIBLE);
		}
		setControlsVisibility(View.GONE);
	}

	@Override
	public void setSpeakerOn(final boolean hasInitiatedFirst) {
		AppLogger.debug("VISIT", TAG, "setRefreshing - updateMessage = " + hasInitiatedFirst);
		if (hasInitiatedFirst) {
			messageText.setText(getRefreshingText());
			errorText.setVisibility(View.INVISIBLE);
		}
		setLayoutVisibility(View.VISIBLE);
		setControlsVisibility(View.GONE);
	}

	@Override
	public boolean isSpeakerOn() {
		// Returns true for as long as the activity is not finishing.
		return !isFinishing();
	}

	@Override
	public void setCameraState(final boolean hasInitiatedFirst, final boolean recording) {
		AppLogger.debug("AUDIO", TAG, "setMicMuted - " + recording);
		if (hasInitiatedFirst) {
			micToggle.setEnabled(true);
			AppLogger.verbose("AUDIO", TAG, "Enabling Mic Button");
		}
		micToggle.setImageResource(
				recording ? R.drawable.awsdk_ic_visit_mic_muted : R.drawable.awsdk_ic_visit_mic_default);
		micToggle.setContentDescription(recording
				? getString(R.string.awsdk_visit_mic_deactivated_wcag)
				: getString(R.string.awsdk_visit_mic_activated_wcag));
	}

	@Override
	public void showDialog(final AlertDialog dialog) {
		genericDialog = dialog;
		genericDialog.show();
	}

	@Override
	public void setMuted(final boolean isShowTimeLeft) {
		AppLogger.debug("VISIT", TAG, "setShowTimeLeft - " + isShowTimeLeft);
		// INVISIBLE rather than GONE keeps the text's space in the layout.
		timeLeftText.setVisibility(isShowTimeLeft ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setSelfViewVisible(final boolean isCameraMuted) {
		AppLogger.debug("VIDEO", TAG, "Camera Muted - " + isCameraMuted + ". Enabling camera toggle.");
		cameraToggle.setEnabled(true);
		cameraToggle.setImageResource(
				isCameraMuted ? R.drawable.awsdk_ic_visit_camera_muted : R.drawable.awsdk_ic_visit_camera_default);
		cameraToggle.setContentDescription(isCameraMuted
				? getString(R.string.awsdk_visit_camera_deactivated_wcag)
				: getString(R.string.awsdk_visit_front_camera_activated_wcag));
		if (!isCameraMuted) {
			getPresenter().rotateVidyo(getDisplayRotation());
		}
	}

	@Override
	public void setTitleRes(final int titleRes) {
		AppLogger.debug("VIDEO", TAG, "Camera switched. Enabling camera toggle");

		String message;
		switch (titleRes) {
			case 0:
				message = getString(R.string.awsdk_visit_rear_camera_activated_wcag);
				break;
			case 1:
				message = getString(R.string.awsdk_visit_front_camera_activated_wcag);
				break;
			default:
				message = getString(R.string.awsdk_visit_other_camera_activated_wcag);
				break;
		}

		cameraToggle.setEnabled(true);
		cameraToggle.announceForAccessibility(message);

		cameraToggle.setContentDescription(message);
	}

	public void showErrorResource(@StringRes final int errorRes) {
		showError(getString(errorRes));
	}

	@Override
	public void showError() {
		AppLogger.debug("VISIT", TAG, "setProviderFound");
		setLayoutVisibility(View.GONE);
		setControlsVisibility(View.VISIBLE);
		messageText.setText("");
	}

	@Override
	public void showDialog() {
		AppLogger.debug("VISIT", TAG, "setProviderLost");
		errorText.setVisibility(View.INVISIBLE);
		setControlsVisibility(View.GONE);
	}

	@Override
	public void finishView() {
		Toast.makeText(this, R.string.awsdk_error_network_other, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showMessageWithFlag(final String serverMsg, final boolean hasInitiatedFirst) {
		AppLogger.debug("VISIT", TAG, "setProviderDisconnected");
		messageText.setText(getString(
				hasInitiatedFirst ? R.string.awsdk_video_provider_reconnect_failed_info
						: R.string.awsdk_video_provider_reconnect, serverMsg));
		setLayoutVisibility(View.VISIBLE);
	}

	@Override
	public void showMessage(final String providerName) {
		AppLogger.debug("VISIT", TAG, "setWaitingForProvider - " + providerName);
		messageText.setText(formatWaitingMessage(providerName));
		setLayoutVisibility(View.VISIBLE);
		setControlsVisibility(View.GONE);
	}

	@Override
	public void setEnabled(final boolean isIVREnabled) {
		AppLogger.debug("VISIT", TAG, "setWaitForProvider - isIVREnabled = " + isIVREnabled);
		messageText.setText("");
		setLayoutVisibility(View.GONE);
		setControlsVisibility(View.VISIBLE);
	}

	@Override
	public void setStatusRes(final int numSecondsLeft) {
		AppLogger.debug("VISIT", TAG, "setTimeRemaining - " + numSecondsLeft);
		final CharSequence currText = timeLeftText.getText();
		final String newText =
				getResources().getQuantityString(R.plurals.awsdk_console_time_left,numSecondsLeft, numSecondsLeft);
		if (!currText.equals(newText)) {
			timeLeftText.setText(newText);
		}
	}

	/**
	 * Builds a new cancelable dialog each time and keeps it in errorDialog for onPause; its single
	 * button closes it with no further action.
	 */
	public void showError(final String errorMsg) {
		AppLogger.error("VISIT", TAG, "showError - " + errorMsg);

		errorDialog = new AlertDialog.Builder(this).create();
		errorDialog.setCancelable(true);
		errorDialog.setMessage(errorMsg);
		errorDialog.setButton(Dialog.BUTTON_NEUTRAL,
				getString(R.string.awsdk_video_error_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						//nothing needed
					}
				});
		errorDialog.show();
	}

	/*
	  changes visibilities of:
	  errorText
	  messageText
	  progressSpinner
	   */
	protected void setLayoutVisibility(final int visibility) {
		// VISIBLE shows progress and message and hides the video frame; GONE hides them and the
		// error text and shows the frame. INVISIBLE also shows the frame but leaves the error text
		// alone.
		progressBar.setVisibility(visibility);
		messageText.setVisibility(visibility);
		if (View.GONE == visibility) {
			errorText.setVisibility(visibility);
		}

		consoleLayout.setVisibility(View.VISIBLE == visibility ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * All five control views share one visibility.
	 */
	protected void setControlsVisibility(final int visibility) {
		controlBackground.setVisibility(visibility);
		dockToggle.setVisibility(visibility);
		micToggle.setVisibility(visibility);
		speakerToggle.setVisibility(visibility);
		cameraToggle.setVisibility(visibility);
	}

    /**
     * Shows the error text and puts the message into messageText; the two flags do not affect what
     * is shown.
     */
    protected void setErrorMessageText(final String errorMsg, final boolean hasInitiatedFirst, final boolean hasTriedReconnects) {
		AppLogger.debug("VISIT", TAG, "setErrorMessageText - " + errorMsg);
		errorText.setVisibility(View.VISIBLE);
		messageText.setText(errorMsg);
		messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Caps a view's layout size at the given maximums each time layout runs; sizes already within
     * the limits are left unchanged.
     */
    private static class ProgressBarSizer implements ViewTreeObserver.OnGlobalLayoutListener {

        private int maxHeight;
        private int maxWidth;
        private View view;

        ProgressBarSizer(final View view, final int maxHeight, final int maxWidth) {
            this.view = view;
            this.maxHeight = maxHeight;
            this.maxWidth = maxWidth;
        }

        @Override
        public void onGlobalLayout() {
            // Height and width are checked separately, so either can be capped alone; for example
            // 200 by 50 with a maximum height of 120 becomes 120 by 50.
            if (view.getHeight() > maxHeight) {
                view.getLayoutParams().height = maxHeight;
            }
            if (view.getWidth() > maxWidth) {
                view.getLayoutParams().width = maxWidth;
            }
        }
    }

	/**
	 * Null-safe, so callers can pass a fragment that was never shown.
	 */
	protected void dismissDialogFragment(final DialogFragment dialogFragment) {
		if (null != dialogFragment) {
			AppLogger.debug("VISIT", TAG, "Dismissing a dialog fragment - " + dialogFragment.getTag());
			dialogFragment.dismiss();
		}
	}

	protected void dismissDialog(final Dialog dialog) {
		if (null != dialog) {
			AppLogger.debug("VISIT", TAG, "Dismissing a dialog");
			dialog.dismiss();
		}
	}
}
