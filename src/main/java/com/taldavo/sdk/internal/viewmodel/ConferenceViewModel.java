/*
 * Drives a video-conference visit screen by turning conference, connectivity and timeout callbacks
 * into LiveData and observable flags that the layout binds to. Construction configures the timer
 * and controls, registers a ConnectivityMonitor and starts a ConferenceController with this object
 * as listener. It then resolves the provider name and runs joinVisit through scheduleAction, which
 * also hides the conference views. onConferenceStarted shows them again through startConference. A
 * later disconnect schedules the dropped screen, and reload taps restart the connecting sequence.
 * The conference controls become active only after both a poll result and onPermissionGranted have
 * arrived, in either order.
 */
package com.taldavo.sdk.internal.viewmodel;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.viewmodel.snapshot.ConsoleStateSnapshot;
import com.taldavo.sdk.internal.visit.viewmodel.BundleLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.ConnectingScreenLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.FlagStateLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.IndexedStateLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.IntEventLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.OptionStateLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.ParticipantLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.ScreenStateLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.SessionStateLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.TimerLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.VisibilityLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.VisitControlLiveData;
import com.taldavo.sdk.internal.visit.model.CountdownTimer;
import com.taldavo.sdk.internal.visit.model.OperationResult;
import com.taldavo.sdk.internal.monitor.ConferenceController;
import com.taldavo.sdk.internal.monitor.ConnectivityMonitor;
import com.taldavo.sdk.internal.monitor.TimeoutManager;
import com.taldavo.sdk.internal.presenter.VisitPresenter;
import com.taldavo.sdk.internal.result.ConferenceResultReporter;
import com.taldavo.sdk.internal.visit.options.BooleanFlag;
import com.taldavo.sdk.internal.visit.options.CountBuilder;
import com.taldavo.sdk.internal.visit.options.LimitBuilder;
import com.taldavo.sdk.internal.visit.options.SimpleFlagBuilder;
import com.taldavo.sdk.internal.visit.options.StateToggle;
import com.taldavo.sdk.internal.video.ParticipantInfo;
import com.taldavo.sdk.internal.video.RendererSettings;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

/**
 * ViewModel of a visit screen with a video conference
 *
 * @param <VR> container for visit session
 * @param <V>  entity associated with this particular VM
 */
public abstract class ConferenceViewModel<VR extends VisitPresenter<?, V>, V extends AbsIdEntity>
        extends AndroidViewModel
        implements TimeoutManager.TimeoutCallbacks,
        ConnectivityMonitor.ConnectivityListener,
        ConferenceEvents,
        ConferenceController.ConferenceListener {

    /**
     * The single Android countdown that drives visitTimer; startTimer cancels it before replacing
     * it.
     */
    private CountDownTimer tickTimer;
    protected TimeoutManager backgroundTimer;
    protected ConnectivityMonitor attachedMonitor;

    protected VR visitRepository;
    protected ConferenceController conferenceController;

    /**
     * Replaced by each callback that carries metrics. The initial default instance lets
     * reloadVisit read hasUserEverConnected before any callback has arrived.
     */
    protected ConferencePlayerMetrics playerMetrics = new ConferencePlayerMetrics();

    protected VisitControlLiveData visitControls = new VisitControlLiveData();
    protected ParticipantLiveData participants = new ParticipantLiveData();
    protected SessionStateLiveData drawerState = new SessionStateLiveData();
    protected IntEventLiveData visitEvents = new IntEventLiveData();
    protected BundleLiveData bundleData = new BundleLiveData();
    protected ConnectingScreenLiveData connectingScreen = new ConnectingScreenLiveData();
    protected OptionStateLiveData layoutState = new OptionStateLiveData();
    protected VisibilityLiveData visibility = new VisibilityLiveData();
    protected ScreenStateLiveData cameraState = new ScreenStateLiveData();
    protected IndexedStateLiveData videoState = new IndexedStateLiveData();
    protected ScreenStateLiveData microphoneState = new ScreenStateLiveData();
    protected ScreenStateLiveData visitStatus = new ScreenStateLiveData();
    protected ScreenStateLiveData startedState = new ScreenStateLiveData();
    protected ScreenStateLiveData audioState = new ScreenStateLiveData();

    protected final TimerLiveData visitTimer = new TimerLiveData();
    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected ObservableBoolean backgroundFlag = new ObservableBoolean(true);
    /**
     * True between onDisconnected and onConnected. It gates logRemote, and the flag object itself
     * is handed to the connecting screen.
     */
    private ObservableBoolean networkDown = new ObservableBoolean(false);
    protected ObservableBoolean userConferenceFlag = new ObservableBoolean(false);
    protected ObservableBoolean providerConferenceFlag = new ObservableBoolean(false);

    protected boolean conferenceActive = false;
    /**
     * Latches to true once the end-visit dialog confirms; nothing in this class resets it.
     */
    private boolean ended = false;
    /**
     * Set by the first poll result. Together with permissionGranted, it gates
     * checkConferenceActive.
     */
    protected boolean polled = false;
    protected boolean permissionGranted = false;
    /**
     * Taken from the visit tracker in the config, or from a string resource when the config has no
     * tracker.
     */
    protected String providerName;

    /**
     * The overridable hooks run from the superclass constructor, before subclass field
     * initializers, so overrides must not rely on subclass fields. providerName is assigned before
     * scheduleAction because joinVisit reads it.
     */
    public ConferenceViewModel(Application application, VideoConfig config) {
        super(application);
        configure(config);
        configureState(config);
        attachConnectionMonitor(application.getApplicationContext());

        VisitTracker tracker = config.getVisitContainer();
        providerName = (tracker != null) ? tracker.getProviderName()
                : application.getApplicationContext().getString(R.string.awsdk_visit_provider_name);
        // Runs joinVisit right away. It then hides the video and disables the drawer until
        // onConferenceStarted calls startConference.
        scheduleAction(this::joinVisit);
    }

    /**
     * Both conditions are required, so whichever of onPermissionGranted or the poll result arrives
     * second turns the conference on. This method never sets it back to false; onCleared does.
     */
    private void checkConferenceActive() {
        logInfo("check set conference active - has polled: " + polled + ", permission granted: " + permissionGranted);

        if (polled && permissionGranted) {
            visitControls.setConferenceActive(true);
        }
    }

    private void resetVisitState() {
        // Used before the cancel and end confirmations to hide the layout options and the
        // connecting spinner.
        layoutState.setVisible(false);

        connectingScreen.setShowSpinner(false);
    }

    public boolean isEnded() {
        return ended;
    }

    public LiveData<Bundle> getVisitPayload() {
        return bundleData;
    }

    protected String getProviderName() {
        return providerName;
    }

    /**
     * Provides a means to manage/inspect the state of a pending or active visit and/or conference
     *
     * @return the object which is managing the visit
     */
    public VisitTracker getVisitContainer() {
        return visitRepository.getTracker();
    }

    public LiveData<SimpleFlagBuilder> getVisitStatus() {
        return visitStatus;
    }

    public LiveData<SimpleFlagBuilder> getStartedState() {
        return startedState;
    }

    public LiveData<SimpleFlagBuilder> getCameraState() {
        return cameraState;
    }

    public LiveData<ParticipantInfo> getParticipants() {
        return participants;
    }

    public ConferencePlayerMetrics getPlayerMetrics() {
        return playerMetrics;
    }

    @Override
    public ObservableBoolean getBackgroundFlag() {
        return backgroundFlag;
    }

    @Override
    public ObservableBoolean getNetworkFlag() {
        return networkDown;
    }

    public ConnectingScreenLiveData getConnectingScreen() {
        return connectingScreen;
    }

    @Override
    public ObservableBoolean getProviderConferenceFlag() {
        return providerConferenceFlag;
    }

    @Override
    public ObservableBoolean getUserConferenceFlag() {
        return userConferenceFlag;
    }

    public LiveData<SimpleFlagBuilder> getMicrophoneState() {
        return microphoneState;
    }

    public void logRemote(String rawData) {
        if (!networkDown.get()) {
            visitRepository.sendMessage(rawData);
        } else {
            logError("network unavailable, could not send remote log \"" + rawData + "\"");
        }
    }

    public LiveData<BooleanFlag> getVisibility() {
        return visibility;
    }

    public LiveData<LimitBuilder> getLayoutState() {
        return layoutState;
    }

    public LiveData<CountdownTimer> getVisitTimer() {
        return visitTimer;
    }

    public LiveData<RendererSettings> getVisitControls() {
        return visitControls;
    }

    public LiveData<StateToggle> getDrawerState() {
        return drawerState;
    }

    public LiveData<SimpleFlagBuilder> getAudioState() {
        return audioState;
    }

    public LiveData<Integer> getVisitEvents() {
        return visitEvents;
    }

    public void setDrawerState(int state) {
        drawerState.setIndex(state);
    }

    public void setBundleData(Bundle data) {
        bundleData.setValue(data);
    }

    /**
     * Dialog button clicked during a conference to either end the visit or do nothing
     *
     * @param endVisit {@code true} if the visit should be ended
     */
    public void endVisit(boolean endVisit) {

        logWarning(endVisit ? "clicked 'end' from endvisit dialog - ending" : "clicked 'cancel' from endvisit dialog - not ending");
        layoutState.setVisible(!endVisit);
        ended |= endVisit;
    }

    public LiveData<CountBuilder> getVideoState() {
        return videoState;
    }

    public V getVisitEntity() {
        return visitRepository.getVisit();
    }

    protected abstract ConsoleStateSnapshot createVisitDataSource();

    protected boolean hasSingleCamera() {
        // Defaults to false, so a missing CameraManager or an access error counts as not having a
        // single camera.
        boolean singleCamera = false;
        CameraManager manager = (CameraManager) getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager != null) {
                logInfo("Number of cameras=" + manager.getCameraIdList().length);
                // Exactly one id gives true, and zero or several give false. For example, a device
                // reporting front and back cameras has length 2, which gives false. The list is
                // queried twice, once for the log line.
                singleCamera = manager.getCameraIdList().length == 1;
            }
        } catch (CameraAccessException cae) {
            logErrorWithCause("Unable to access camera list", cae);
        }
        return singleCamera;
    }

    protected void startConference() {
        // Reverses scheduleAction: it hides the connecting screen, shows the video, enables the
        // drawer and emits the double-tap-to-zoom hint.
        connectingScreen.hide();
        visibility.setVisible(true);
        drawerState.setEnabled(true);
        visitEvents.showDoubleTapToZoom();
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    public void onVideoDoubleTapped() {
        logInfo("onVideoDoubleTapped");
        visitControls.toggleVideoScalingType();
    }

    public void onMicrophoneAction() {

        // Reports through the subclass's result reporter; no microphone state is changed here.
        getVisitController().reportDisconnected();
    }

    public void onCameraAction() {

        // Reports the visit as abandoned through the result reporter; the camera state is not
        // touched.
        getVisitController().reportAbandoned();
    }

    public void onPermissionGranted() {

        // The flag is never cleared in this class, so a later poll result alone is enough to
        // activate the conference.
        permissionGranted = true;
        checkConferenceActive();
    }

    protected void resetConferenceFlags() {
        // Called on each conference start, so flags raised by an earlier disconnect or reload are
        // cleared.
        userConferenceFlag.set(false);
        providerConferenceFlag.set(false);
    }

    @CallSuper
    protected void configure(VideoConfig config) {

        // Seeds the timer LiveData with a hidden countdown, so observers never receive null before
        // startTimer.
        visitTimer.setValue(new CountdownTimer(false));

    }

    @CallSuper
    protected void configureState(VideoConfig config) {
        RendererSettings sessionControls = new RendererSettings();
        // Must be set during construction, because the tap handlers dereference
        // visitControls.getValue().
        visitControls.setValue(sessionControls);

        layoutState.setEnabled(true);
        layoutState.setLimit(getVisitLayout());
        drawerState.setIndex(4);

        // Camera, microphone and audio start with both flags true. Video, visit status and started
        // state start with the second flag false until callbacks change them.
        cameraState.setFlags(true, true);
        microphoneState.setFlags(true, true);
        videoState.setFlags(true, false);
        visitStatus.setFlags(true, false);
        startedState.setFlags(true, false);
        audioState.setFlags(true, true);
    }

    protected void attachConnectionMonitor(Context application) {

        // Uses the application context, and onCleared unregisters with the same context. The
        // controller started here is released in onCleared.
        attachedMonitor = new ConnectivityMonitor(this);
        attachedMonitor.register(application);
        conferenceController = new ConferenceController(this, false, false);
        conferenceController.start();
    }

    @Override
    public void onCleared() {
        // Teardown order: end the session, mark the conference inactive for observers, dispose Rx
        // subscriptions, then stop connectivity and conference callbacks and cancel the background
        // timers.
        super.onCleared();
        visitRepository.endSession();
        visitControls.setConferenceActive(false);

        disposables.dispose();
        attachedMonitor.unregister(getApplication().getApplicationContext());
        conferenceController.release(getApplication().getApplicationContext());
        backgroundTimer.cancelAll();
    }

    @Override
    @CallSuper
    public void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics) {
        logWarning("on conference required participants joined");
        // Each metrics-bearing callback replaces playerMetrics, so reloadVisit reads the most
        // recently delivered snapshot.
        playerMetrics = metrics;
        logRemote("video conference participants reconnected");
    }

    @Override
    public void onConferenceAudioMuted(boolean isMuted) {
        logWarning("on conference audio " + (isMuted ? "muted" : "unmuted"));
        // The first flag, set to true, restores the control that onSpeakerControlTapped disabled;
        // the second follows the unmuted state.
        audioState.setFlags(true, !isMuted);
        visitControls.setMuted(isMuted);
    }

    @Override
    public void onConferenceCameraMuted(boolean isMuted) {
        logWarning("on conference camera " + (isMuted ? "muted" : "unmuted"));
        FlagStateLiveData cameraFlags = cameraState;
        // One boolean feeds the second camera flag and both video flags, so muting the camera also
        // turns off the video state that tracks the camera index. videoState uses postFlags, while
        // cameraState uses setFlags.
        boolean enabled = !isMuted;
        cameraFlags.setFlags(true, enabled);
        visitControls.setVideoEnabled(!isMuted);
        videoState.postFlags(enabled, enabled);
    }

    @Override
    public void onConferenceCameraSwitched(int cameraIndex, String cameraId) {
        logWarning("on conference camera switched: " + cameraIndex);
        // Stores the new index as the video state's count and the id in the renderer settings.
        videoState.setCount(cameraIndex);
        visitControls.setCameraId(cameraId);
    }

    @Override
    @CallSuper
    public void onConferenceDisconnected(ConferencePlayerMetrics metrics) {
        logWarning("on conference disconnected");
        playerMetrics = metrics;
        logRemote("video conference disconnected");
        // startedState is enabled by onConferenceStarted and cleared by reloadVisit, so a
        // disconnect before the start or during a reload does not show the dropped screen.
        // userConferenceFlag stays true until the next onConferenceStarted resets it.
        if (startedState.isEnabled()) {
            // Runs the dropped-screen action immediately and hides the conference views.
            scheduleAction(this::reconnectVisit);
            userConferenceFlag.set(true);
        }
    }

    @Override
    public void onConferenceError(ConferenceError error) {
        logError(error.getErrorMessage());
        // Sends the same message remotely unless the network is marked down.
        logRemote("video conference error: \"" + error.getErrorMessage() + "\"");
    }

    @Override
    public void onConferenceMicrophoneMuted(boolean isMuted) {
        logWarning("on conference microphone " + (isMuted ? "muted" : "unmuted"));
        // Restores the microphone control after a tap and reflects the unmuted state in both the
        // flags and the renderer settings.
        microphoneState.setFlags(true, !isMuted);
        visitControls.setAudioEnabled(!isMuted);
    }

    @Override
    @CallSuper
    public void onConferenceRequiredParticipantLeft(ConferencePlayerMetrics metrics) {
        logWarning("on required participants left conference");
        playerMetrics = metrics;
        logRemote("video conference participants disconnected");
    }

    @Override
    @CallSuper
    public void onConferenceSpeakerChanged(String speakerId, String speakerName) {
        logWarning("on conference speaker changed");
    }

    @Override
    @CallSuper
    public void onConferenceStarted(String conferenceId, ConferencePlayerMetrics metrics) {
        logWarning("on conference started");
        // Clears flags raised by earlier disconnects or reloads before this start is reflected.
        resetConferenceFlags();
        playerMetrics = metrics;
        // Marks the conference as started, which lets later disconnects schedule the dropped
        // screen.
        startedState.setEnabled(true);
        connectingScreen.setShowCancel(true);
        // With only one camera, the video state that tracks the camera index is disabled.
        if (hasSingleCamera()) {
            videoState.setEnabled(false);
        }
        logRemote("video conference started");
        // Runs last, so the views appear only after the flags above are in place.
        startConference();
    }

    @Override
    @CallSuper
    public void onJoinedConference(String conferenceId, ConferencePlayerMetrics metrics) {
        logWarning("on joined conference");
        playerMetrics = metrics;
        logRemote("video conference joined");
    }

    protected abstract ConferenceResultReporter getVisitController();

    protected abstract int getVisitLayout();

    protected abstract String getVisitTag();


    public void onSwitchCameraTapped(View view) {

        logInfo("onSwitchCameraTapped");
        visitEvents.flipCamera();
    }

    public void onSpeakerControlTapped(View view) {
        logInfo("onSpeakerControlTapped");
        // Disables the speaker button until a mute callback restores its flags. toggleMute flips
        // the stored value, and the controller receives the inverse; for example, muted becoming
        // true turns the speaker off.
        audioState.setEnabled(false);
        visitControls.toggleMute();
        conferenceController.setSpeakerEnabled(!visitControls.getValue().isMuted());
    }

    public void onMicrophoneControlTapped(View view) {
        logInfo("onMicrophoneControlTapped");
        microphoneState.setEnabled(false);
        // After the toggle, the new audio-enabled value is read back and passed to the controller.
        visitControls.toggleAudio();
        conferenceController.setMicrophoneEnabled(visitControls.getValue().isAudioEnabled());
    }

    public void onCameraControlTapped(View view) {
        logInfo("onCameraControlTapped");
        cameraState.setEnabled(false);
        // No controller call is made here; only the renderer settings change.
        visitControls.toggleVideo();
    }

    public void onReloadButtonTapped(View view) {
        logInfo("onReloadButtonTapped");
        // Reload and refresh both lead to reloadVisit.
        reloadVisit();
    }

    public void onVisitCancelOrEndTapped(View view) {
        logInfo("onVisitCancelOrEndTapped");
        // Hides the options and the spinner before observers are asked to confirm the cancel.
        resetVisitState();
        visitEvents.confirmCancel();
    }

    public void onRefreshVideoTapped(View view) {
        logInfo("onRefreshVideoTapped");
        reloadVisit();
    }

    @Override
    public void onBackgroundTimeout() {
        logError("on background time out - handling.");
        getVisitController().reportError();
    }

    public void onDrawerToggleTapped(View view) {
        logInfo("onDrawerToggleTapped, reverse the state of the bottom sheet");
        drawerState.toggleState();
    }

    private void joinVisit() throws Exception {
        // Passes the networkDown flag object itself rather than its current value, and false for
        // the previous-connection argument on the first join.
        connectingScreen.startConnectingSequence(getProviderName(), networkDown, false);
    }

    private void reconnectVisit() throws Exception {
        // Switches the connecting screen to the dropped state; it is reached through
        // scheduleAction from onConferenceDisconnected.
        connectingScreen.showConsumerDropped();
    }

    public void setInBackground(boolean inBackground) {
        backgroundFlag.set(inBackground);
    }

    @Override
    public void onNetworkTimeout() {
        logError("on network connection time out - handling.");
        getVisitController().reportTimeout();
    }

    @Override
    public void onProviderTimeout() {
    }

    @Override
    public void onUserConferenceTimeout() {
    }

    @Override
    public void onBandwidthChanged(boolean isLimited) {
        logInfo("is limited bandwidth: " + isLimited);
    }

    @Override
    public void onDisconnected() {
        logInfo("handle network disconnected");
        networkDown.set(true);
    }

    @Override
    public void onAudioMuteChanged(boolean isMuted) {
        logInfo("on audio mute, is muted: " + isMuted);
        // Same result as onConferenceAudioMuted, but the flags are delivered with postFlags.
        audioState.postFlags(true, !isMuted);
        visitControls.setMuted(isMuted);
    }

    @Override
    public void onMicrophoneMuteChanged(boolean isMuted) {
        logInfo("on microphone mute, is muted: " + isMuted);

        microphoneState.postFlags(true, !isMuted);
        visitControls.setAudioEnabled(!isMuted);
    }

    @Override
    public void onConnected() {

        logInfo("handle network connected");
        // The previous flag is read before clearing, so only a down-to-up transition sends the
        // log. Clearing must come first, because logRemote discards messages while networkDown is
        // true.
        boolean sendLog = networkDown.get();
        networkDown.set(false);
        if (sendLog) {
            logRemote("network reconnected during video conference");
        }
    }

    private void reloadVisit() {

        // Unlike joinVisit, this passes whether the user has ever connected, according to the
        // latest metrics.
        connectingScreen.startConnectingSequence(getProviderName(), networkDown, playerMetrics.hasUserEverConnected());
        providerConferenceFlag.set(true);
        connectingScreen.setShowCancel(false);

        // Clearing startedState keeps a disconnect during the reload from scheduling the dropped
        // screen; onConferenceStarted enables it again.
        startedState.setEnabled(false);
        // The reload event is emitted last, after the connecting screen and flags are in place.
        visitEvents.reloadConference();
    }

    public void onEndVisitTapped(View view) {
        logInfo("onEndVisitTapped");
        resetVisitState();
        visitEvents.confirmEnd();
    }

    protected void onOperationResult(OperationResult result) {
        int code = result.getCode();
        // 0 identifies a poll result, 9 a remote log request
        if (code != 0) {
            if (code == 9) {
                if (result.getStatus() == 0) {
                    logInfo("remote log ok");
                } else {
                    logErrorWithCause("remote log error", result.getError());
                }
            }
        } else {
            polled = true;
            checkConferenceActive();
            logInfo(createVisitDataSource().describe().toString());
        }
    }

    /**
     * Runs the action once and hides the conference views
     *
     * @param action the action to run
     */
    protected void scheduleAction(io.reactivex.functions.Action action) {
        // Without a scheduler, fromAction runs the action on the calling thread during subscribe,
        // so the views are hidden only after it returns. subscribe() is given no error consumer,
        // so an exception from the action goes to RxJavaPlugins.onError rather than to this
        // method.
        io.reactivex.Completable.fromAction(action).subscribe();
        visibility.setVisible(false);
        drawerState.setEnabled(false);
    }

    public void onInviteGuestTapped(View view) {
    }

    public void onCallMeBackTapped(View view) {
    }

    private CountDownTimer createTimer(long until) {
        // Ticks at CountdownTimer.ONE_SECOND_MS intervals, pushing the remaining milliseconds into
        // visitTimer, and hides the countdown when time runs out.
        return new CountDownTimer(until, CountdownTimer.ONE_SECOND_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                visitTimer.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                visitTimer.setVisible(false);

            }
        };
    }

    protected void startTimer(long duration) {
        // Publishes the full duration synchronously, before any tick callback is delivered.
        visitTimer.setTime(duration);
        // An Android CountDownTimer has its length fixed at construction, so a new one is built;
        // cancelling the earlier one keeps two timers from writing into visitTimer.
        if (tickTimer != null) {
            tickTimer.cancel();
        }
        this.tickTimer = createTimer(duration);
        tickTimer.start();
    }

    protected void logInfo(String text) {
        // Each log helper tags entries with the VISIT category and the subclass's getVisitTag.
        // logInfo writes at debug, logDebug at verbose, logWarning at info, logError at warn, and
        // logErrorWithCause at error.
        AppLogger.debug("VISIT", getVisitTag(), text);
    }

    protected void logErrorWithCause(String text, Throwable cause) {
        AppLogger.error("VISIT", getVisitTag(), text, cause);
    }

    protected void logDebug(String text) {
        AppLogger.verbose("VISIT", getVisitTag(), text);
    }

    protected void logWarning(String text) {
        AppLogger.info("VISIT", getVisitTag(), text);
    }

    protected void logError(String text) {
        AppLogger.warn("VISIT", getVisitTag(), text);
    }
}
