/*
 * Runs one video visit on the client by wiring Android lifecycle, connectivity and telephony
 * events to a video conferencing adapter. It moves two state objects, the video login state and
 * the conference state kept in a shared PollState, through login, join, active and leave steps.
 * Adapter callbacks arrive through a VidyoHandler bound to this controller, and
 * checkConferenceState inspects both states to pick the next adapter call: login, join, leave or
 * logout. Two delayed tasks on a Handler and a java.util.Timer watch for a visit that never
 * connects, a network that stays down and an app left in the background. Subclasses supply the
 * console state, the flow that reacts to timeouts and permission failures, and the entity id, and
 * onCreate must run before the other callbacks because it builds the media manager and view model
 * they use.
 */
package com.taldavo.sdk.internal.visit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.console.state.BaseConsoleState;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.ConsoleConfig;
import com.taldavo.sdk.internal.console.state.VideoState;
import com.taldavo.sdk.internal.console.state.snapshot.ConsoleStateSnapshot;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.DeviceHelper;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.vidyo.VidyoAdapter;
import com.taldavo.sdk.internal.vidyo.VidyoCallbacks;
import com.taldavo.sdk.internal.callbacks.EntityCallback;
import com.taldavo.sdk.internal.callbacks.LayoutListener;
import com.taldavo.sdk.internal.callbacks.LifecycleCallback;
import com.taldavo.sdk.internal.callbacks.VisitView;
import com.taldavo.sdk.internal.visit.flow.VisitFlow;
import com.taldavo.sdk.internal.vidyo.EntityListener;
import com.taldavo.sdk.internal.vidyo.VidyoHandler;
import com.taldavo.sdk.internal.media.MediaManager;
import com.taldavo.sdk.internal.network.ConnectivityReceiver;
import com.taldavo.sdk.internal.visit.poll.PollState;
import com.vidyo.LmiDeviceManager.LmiVideoCapturer;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Abstract base class for a visitor video visit. Some specific behavior needs implementation on a per-type basis.</p>
 *
 */
public abstract class VisitController<C extends VisitView, S extends BaseConsoleState<C, G>, G extends AbsIdEntity>
        extends BaseVisitController
        implements EntityCallback<G>, LayoutListener, LifecycleCallback, EntityListener<G>, MediaManager.MediaCallback {
    private static final String TAG = "com.taldavo.sdk.internal.a.e.c";
    /**
     * Obtained in onCreate from the host activity's ViewModel store; it owns the ConferenceState
     * and VideoState read throughout, and reports whether polling is running.
     */
    protected PollState viewModel;
    protected ApiCache resourceUtil;
    protected APIUtil apiUtil = new APIUtil();
    protected DeviceHelper networkUtil = new DeviceHelper();
    /**
     * Never assigned in this class, so a subclass must set it before onCreate, which already reads
     * its goodie link.
     */
    protected S visitState;
    protected ConsoleConfig consoleConfig;
    /**
     * Conference, camera, audio and rendering calls go through this wrapper, apart from the
     * capturer pause and resume calls made directly on LmiVideoCapturer.
     */
    protected VidyoAdapter vidyoAdapter = new VidyoAdapter();
    private Handler vidyoHandler;
    private ConnectivityReceiver connectivityReceiver;
    private MediaManager videoPreferences;
    private TimeoutTimer timeoutTimer;
    private TelephonyManager telephonyManager;
    /**
     * Null and false both take the normal end path in onConferenceEnded; only TRUE causes one
     * rejoin through a forced proxy, after which it is reset to false.
     */
    private Boolean forceProxy = null;
    /**
     * Created lazily by startVisitTimeout on the calling thread's Looper; the network timer and
     * the cancel methods post to and remove from this same instance, so they expect it to exist
     * already.
     */
    protected Handler handler;
    /**
     * Used only for diagnostics: it logs each cellular signal-strength change together with
     * whether the device is on wifi. It is registered in onCreate and removed in onStop.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            boolean wifiConnected = networkUtil.isWifiConnected(sdk.getApplicationContext());
            AppLogger.debug(
                            "VISIT",
                            TAG,
                            "Cellular signal strength: - " +
                                    signalStrength.toString() +
                                    ". device on wifi = " +
                                    wifiConnected);
        }
    };

    /**
     * Posted by startVisitTimeout using the configured visitor connect timeout. When it fires and
     * the conference is still not active, the console is updated. cancelVisitTimeout, called from
     * onConferenceStarted, removes the pending run, so a conference that starts first never
     * triggers it.
     */
    private final Runnable visitTimeoutTask = new Runnable() {
        @Override
        public void run() {
            AppLogger.debug("VISIT", TAG, "The visitor timer has timed out.");
            if (!viewModel.getConferenceState().isActive()) {
                visitState.updateConsole();
            }
        }
    };

    /**
     * Posted by startNetworkConnectionTimer with visitState.getMaxDocks() as the delay; it hands
     * off to the flow only if polling has stopped, so a running poll suppresses the timeout.
     */
    private final Runnable networkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!viewModel.isPollRunning()) {
                AppLogger.debug("VISIT", TAG, "The network connection timer has timed out.");
                onNetworkTimeout();
            }
        }
    };

    /**
     * The view side of the visit; it receives media, camera and control updates and supplies the
     * host activity for the view model.
     */
    protected C visit;

    /**
     * <p>Constructor.</p>
     *
     * @param visit the visit
     * @param id    the id
     * @param sdk   the sdk
     */
    VisitController(C visit, String id, AWSDK sdk) {
        super(sdk);
        this.visit = visit;
        // The superclass has already cast the sdk to AWSDKImpl; the configured maximum video
        // invites go into ConsoleConfig, which later supplies the connect timeout, pixel density
        // and display options.
        this.consoleConfig = new ConsoleConfig(this.sdk.getApplicationContext(), sdk.getConfiguration().getMaxVideoInvites());
        // This abstract call runs inside the base constructor, before the subclass's field
        // initializers and constructor body, so an override can only rely on state set up in the
        // base classes.
        setEncryptedId(id);
    }

    /**
     * <p>Sets the id of the visit entity.</p>
     *
     * @param entityId the id string
     */
    protected abstract void setEncryptedId(String entityId);

    /**
     * <p>Callback when a visit is ready to be shown.</p>
     */
    public abstract void onVisitActive();

    /**
     * <p>Callback when a visit is ended.</p>
     */
    public abstract void onVisitEnd();

    /**
     * <p>Gets the flow.</p>
     *
     * @return the flow
     */
    abstract VisitFlow<S> getFlow();

    /**
     * <p>Gets the visit state tracker.</p>
     *
     * @return the visit state tracker
     */
    abstract ConsoleStateSnapshot<S> getStateTracker();

    /**
     * <p>True if we should check the conference state.</p>
     *
     * @return true if we should check the conference state
     */
    protected abstract boolean shouldCheckConferenceState();

    /**
     * Does nothing when no timer has been started yet; called from onResume and onDestroy.
     */
    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * The single task fires after the delay and reports a visit timeout only if the app is still
     * in the background; it runs on the timer's own thread, not the main thread.
     */
    private class TimeoutTimer extends Timer {

        public void start(long millis) {
            // A negative delay disables the check: with -1 nothing is scheduled, while with 30000
            // the task runs once after 30 seconds.
            if (millis > -1) {
                schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                if (visitState.checkAppInBackground()) {
                                    onVisitTimedOut();
                                }
                            }
                        },
                        millis);
            }
        }

        /**
         * purge drops the cancelled task from the queue; a cancelled Timer cannot schedule again,
         * which is why startTimeoutTimer builds a new one on each call.
         */
        @Override
        public void cancel() {
            super.cancel();
            this.purge();
        }
    }

    private void onNetworkTimeout() {
        AppLogger.debug("VISIT", TAG, "network connection (server and/or vidyo) timed out");
        getFlow().onNetworkTimeout();
    }

    /**
     * The receiver is built with this controller, which implements onConnectivityChange, and is
     * registered on the application context so it is not tied to the activity.
     */
    private void registerReceivers() {
        AppLogger.debug("VISIT", TAG, "registerReceivers");
        connectivityReceiver = new ConnectivityReceiver(this);
        sdk.getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Sets the ready flag that cancelVisitTimeout checks before removing the task; if the task is
     * posted twice, removeCallbacks still removes every pending copy.
     */
    private void startVisitTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(visitTimeoutTask, consoleConfig.getVisitorConnectTimeoutMs());
        visitState.setReady(true);
    }

    private void unregisterReceivers() {
        AppLogger.debug("VISIT", TAG, "unregisterReceivers");
        unregisterReceiverQuietly(connectivityReceiver);
    }

    /**
     * Context.unregisterReceiver throws for a receiver that is not registered; that exception is
     * caught and logged so teardown continues, and a null receiver is skipped.
     */
    private void unregisterReceiverQuietly(BroadcastReceiver receiverToUnregister) {
        if (receiverToUnregister != null) {
            try {
                sdk.getApplicationContext().unregisterReceiver(receiverToUnregister);
                AppLogger.debug("VISIT", TAG, "Unregistered " + receiverToUnregister.getClass().getSimpleName());
            } catch (Exception e) {
                AppLogger.debug("VISIT", TAG, "\"" + receiverToUnregister.getClass().getSimpleName() + "\" not registered - could not be be unregistered");
            }
        }

    }

    private void startTimeoutTimer() {
        timeoutTimer = new TimeoutTimer();
        // The delay comes from visitState.getMode(); a negative value leaves the new timer idle.
        timeoutTimer.start(visitState.getMode());
    }

    private void cancelVisitTimeout() {
        // Acts only while the ready flag is set after startVisitTimeout, then clears it, so a
        // second call does nothing.
        if (visitState.isReady()) {
            handler.removeCallbacks(visitTimeoutTask);
            visitState.setReady(false);
            AppLogger.debug("VISIT", TAG, "unregisterTimeoutHandlers - visitor");
        }
    }

    /**
     * Forwards the requested stream to the view only while the app is not in the background.
     */
    @Override
    public void onInitialized() {
        if (!visitState.checkAppInBackground()) {
            visit.onMediaInitialized(videoPreferences.getRequestedStream());
        }
    }

    /**
     * Reapplies the saved settings after rejoining: the value of getVolumeLevel selects the camera
     * device, isInVisit mutes the camera, and the preview mode becomes 0 when muted and 2
     * otherwise, the same mapping setInVisitFlag uses.
     */
    @Override
    public void onJoinedAfterRetry() {
        AppLogger.debug("VIDEO", TAG, "joinedVidyoConferenceAfterRetry");
        AppLogger.debug("VIDEO", TAG,
                        "Setting current camera: " + videoPreferences.getVolumeLevel() + " Setting is camera muted: " + videoPreferences.isInVisit());
        vidyoAdapter.SetCameraDevice(videoPreferences.getVolumeLevel());
        vidyoAdapter.MuteCamera(videoPreferences.isInVisit());
        vidyoAdapter.SetPreviewMode(videoPreferences.isInVisit() ? 0 : 2);
        sdk.remoteLog("joined video after disconnect", visitState.getGoodie().getId().getEncryptedId(), "engagement");
    }

    /**
     * Receivers are removed first so no connectivity event starts a retry during teardown. Media
     * cleanup, native video shutdown and marking video finished follow, then both delayed tasks
     * and finally the background timer.
     */
    @Override
    public void onDestroy() {
        AppLogger.debug("VISIT", TAG, "onDestroy");
        unregisterReceivers();
        videoPreferences.cleanUp(sdk.getApplicationContext());
        vidyoAdapter.uninitializeVideo();
        viewModel.getVideoState().finish();
        unregisterTimeoutHandlers();
        cancelTimer();
    }

    @Override
    public void onConferenceEnded() {
        AppLogger.debug("VIDEO", TAG, "Conference Ended Called");

        // The null check comes before unboxing so a null field cannot throw; a pending
        // forced-proxy retry rejoins the conference, and any other case ends it.
        if (forceProxy != null && forceProxy) {
            AppLogger.debug("VIDEO", TAG, "Forcing Proxy Connection.");
            forceProxy = false;
            vidyoAdapter.SetForceProxyConfiguration(true);
            joinVidyoConference();
        } else {
            vidyoAdapter.SetForceProxyConfiguration(false);
            AppLogger.debug("VIDEO", TAG, "Conference Ended");
            // finishIfNeeded receives true when the visitor never connected.
            visitState.finishIfNeeded(!viewModel.getVideoState().isVisitorHasConnected());
            viewModel.getConferenceState().setFinished();
            sdk.remoteLog("video conference ended", visitState.getGoodie().getId().getEncryptedId(), "engagement");
        }
    }

    /**
     * After asking the video state to retry, the state check runs at once so the next step, such
     * as a fresh login or a conference error, is chosen immediately.
     */
    @Override
    public void onVidyoLoginFailed() {
        AppLogger.debug("VIDEO", TAG, "Vidyo login failed");
        viewModel.getVideoState().retryLogin();
        checkConferenceState();
    }

    /**
     * Resumes capture and streams once permissions are confirmed. An active conference is
     * refreshed as a start-of-visit refresh, while one that is joined but not yet active is joined
     * again.
     */
    @Override
    public void onPermissionsOk() {
        AppLogger.debug("VISIT", TAG, "onResumePermissionsOk");
        vidyoAdapter.EnableAllVideoStreams();
        LmiVideoCapturer.onActivityResume();
        if (viewModel.getConferenceState().isActive()) {
            AppLogger.debug("VISIT", TAG, "refreshing video from background mode");
            refreshVideo(true, true);
        } else if (viewModel.getConferenceState().isJoined()) {
            AppLogger.debug("VISIT", TAG, "toJoining vidyo conference from background mode");
            joinVidyoConference();
        }
    }

    @Override
    public void onStart() {
        // nothing here
    }

    @Override
    public void onConnectivityChange() {
        // Every connectivity broadcast, whatever the new network state, goes through
        // onNetworkInterfaceChanged to onConferenceError, which requests a retry.
        AppLogger.debug("VISIT", TAG, "onConnectivityChange");
        onNetworkInterfaceChanged();
    }

    @Override
    public void updateControlBar() {
        AppLogger.debug("VISIT", TAG, "updateControlBar");
        // The dock count is read from the adapter and stored in the console state.
        visitState.setDockCount(vidyoAdapter.GetDockCount());
    }

    /**
     * <p>Check the conference state.</p>
     */
    public void checkConferenceState() {
        AppLogger.debug("VISIT", TAG, "checkConferenceState");
        ConferenceState conferenceState = viewModel.getConferenceState();
        VideoState videoState = viewModel.getVideoState();
        // When the subclass says to skip the check, nothing changes except a log line.
        if (shouldCheckConferenceState()) {
            AppLogger.debug("VISIT", TAG, getStateTracker().describe().toString());
            // A pending retry tears down first. An active conference is left; otherwise a
            // logged-in video session is logged out, automatic refresh begins and the retry flag
            // is cleared, so later checks start from a clean state.
            if (conferenceState.isRetryPending()) {
                AppLogger.debug("VISIT", TAG, "Reset Conference");
                if (conferenceState.isActive()) {
                    leaveConference();
                } else {
                    if (videoState.isActive()) {
                        AppLogger.debug("VIDEO", TAG, "Logging out of vidyo");
                        vidyoAdapter.Logout();
                    }
                    videoState.beginAutomaticRefresh();
                    conferenceState.clearRetry();
                }
            } else if (videoState.areAnyAttemptsExceeded() || conferenceState.areJoinConferenceAttemptsExceeded()) {
                AppLogger.debug("VISIT", TAG, "checkConferenceState - exceeded a retry threshold - conference error");
                visitState.refreshConsole();
                onConferenceError();
            } else {
                // One step per call. Example: after onVidyoLoginSuccess sets video joined, the
                // third branch joins; onJoinedVidyoConference then sets the conference joined, and
                // later checks only increment the join count while waiting for onConferenceStarted
                // or the limit.
                if (videoState.isInit()) {
                    AppLogger.error("VIDEO", TAG, "visitor not logged in - loginToVidyo");
                    loginToVidyo();
                } else if (conferenceState.isJoined()) {
                    AppLogger.debug("VISIT", TAG, "waiting for conference active, incrementing join conference count");
                    conferenceState.incrementJoinCount();
                } else if (videoState.isJoined()) {
                    AppLogger.debug("VIDEO", TAG, "Joining vidyo conference");
                    // The media manager's in-visit flag is cleared before joining;
                    // onConferenceStarted later passes isInVisit to MuteCamera.
                    videoPreferences.setInVisit(false);
                    joinVidyoConference();
                } else {
                    AppLogger.debug("VIDEO", TAG, "Waiting to login");
                }
            }
        } else {
            AppLogger.debug("VISIT", TAG, "bypassing conference state check");
        }
    }

    /**
     * <p>Clears the visit state.</p>
     */
    public void clearState() {
        // Clears the console and media state only; the conference and video states in the view
        // model are left alone.
        visitState.clearConsoleState();
        videoPreferences.clearMediaState();
    }

    /**
     * <p>Callback for a conference error.</p>
     */
    public void onConferenceError() {
        // Shared failure path for connectivity changes, video initialization failure and exceeded
        // retries. It requests a retry so the next state check tears down, and it keeps an earlier
        // failure reason once video is finished.
        AppLogger.debug("VIDEO", TAG, "conference error");
        VideoState videoState = viewModel.getVideoState();
        viewModel.getConferenceState().requestRetry();
        if (!videoState.isFinished()) {
            AppLogger.debug("VISIT", TAG, "Conference error - setVidyoFailureReason to member disconnected");
            videoState.setFailureReason("member disconnected");
        }
        // The connect timeout is armed and the console ended only when no timeout is already
        // pending.
        if (!visitState.isReady()) {
            startVisitTimeout();
            visitState.endConsole();
        }
        videoState.setEndRequested(true);
        startNetworkConnectionTimer();
        // The remote log is sent only with a network; the entity id is included when the entity
        // has been loaded, and the shorter form is used otherwise.
        if (networkUtil.isNetworkAvailable(sdk.getApplicationContext())) {
            if (visitState != null && visitState.getGoodie() != null) {
                sdk.remoteLog("video visit disconnected", visitState.getGoodie().getId().getEncryptedId(), "engagement");
            } else {
                sdk.remoteLog("video visit disconnected", "engagement");
            }
        }
    }

    /**
     * <p>Callback for a fatal event during an active visit.</p>
     */
    public void onFatalEvent() {
        AppLogger.debug("VISIT", TAG, "fatal event during an active visit - were permission denied ?");
        // Any fatal event is handled by the flow as a permission denial.
        getFlow().onPermissionDenied();
    }

    /**
     * <p>Get the locale.</p>
     *
     * @return a locale
     */
    Locale getPreferredLocale() {
        return sdk.getPreferredLocale();
    }

    @NonNull
    public String[] getRequiredPermissions() {
        AppLogger.debug("VISIT", TAG, "getRequiredPermissions");
        return sdk.getRequiredPermissions();
    }

    /**
     * <p>Callback for a visit timeout.</p>
     */
    void onVisitTimedOut() {
        AppLogger.warn("VISIT", TAG, "timed out - handling.");
        // Reached from the TimeoutTimer task, so the flow's onVisitTimeout runs on the timer
        // thread rather than the main thread.
        getFlow().onVisitTimeout();
    }

    /**
     * <p>Initializes the console.</p>
     */
    public void initConsole() {
        AppLogger.debug("VISIT", TAG, "initConsole");
        // Arms the connect timeout before showing the console, so the timeout covers the whole
        // wait for a conference.
        startVisitTimeout();
        visitState.showConsole();
    }

    /**
     * <p>True if the screen should be forced in portrait.</p>
     *
     * @return true if the screen should be forced in portrait mode
     */
    public boolean isForcePortrait() {
        AppLogger.debug("VISIT", TAG, "isForcePortrait");
        return consoleConfig.isForcePortrait();
    }

    /**
     * <p>True if the camera is paused.</p>
     *
     * @return true if the camera is paused
     */
    public boolean isCameraPaused() {
        // True only when the media manager reports status 2.
        return 2 == videoPreferences.getMediaStatus();
    }

    /**
     * <p>Joins a vidyo conference call.</p>
     */
    public void joinVidyoConference() {
        String enterpriseIdentifier = visitState.getConsumerIdentifier();
        // The joining guard stops repeated state checks from starting parallel joins. The
        // conference becomes joining before the adapter call, and "join" becomes the failure
        // reason unless video is already finished.
        if (!viewModel.getConferenceState().isJoining()) {
            AppLogger.debug("VIDEO", TAG, "joinVidyoConference() - toJoining vidyo conference - eid = " + enterpriseIdentifier);
            viewModel.getConferenceState().setJoining();
            vidyoAdapter.PortalServiceJoinConference(enterpriseIdentifier, true, true, true);
            VideoState videoState = viewModel.getVideoState();
            if (!videoState.isFinished()) {
                videoState.setFailureReason("join");
            }
        } else {
            AppLogger.debug("VIDEO", TAG, "Already attempting to join vidyo conference with eid: " + enterpriseIdentifier);
        }
    }

    /**
     * <p>Leaves the conference.</p>
     */
    public void leaveConference() {
        AppLogger.debug("VIDEO", TAG, "leaveConference");
        ConferenceState conferenceState = viewModel.getConferenceState();
        // Three outcomes: past the leave limit the conference is simply marked finished; if it is
        // not yet leaving, a leave is requested; a repeated call while leaving only increments the
        // counter toward that limit.
        if (conferenceState.areLeaveConferenceAttemptsExceeded()) {
            AppLogger.debug("VIDEO", TAG, "leaveConference - exceeded a retry threshhold - setting conferenceActive = false");
            conferenceState.setFinished();
        } else if (!conferenceState.isLeaving()) {
            AppLogger.debug("VIDEO", TAG, "leaveConference - leaving conference");
            conferenceState.setLeaving();
            vidyoAdapter.LeaveConference();
        } else {
            AppLogger.debug("VIDEO", TAG, "leaveConference - attempted to leave while already leaving");
            conferenceState.incrementLeaveCount();
        }
    }

    /**
     * <p>Logs into vidyo.</p>
     */
    public void loginToVidyo() {
        VideoState videoState = viewModel.getVideoState();
        // Login starts only from the init state and moves video to joining. "login" is recorded as
        // the failure reason when the request is sent, and a login success that arrives when video
        // is not joining is ignored.
        if (videoState.isInit()) {
            videoState.setJoining();
            AppLogger.debug("VIDEO", TAG, "Requesting login to Vidyo");
            vidyoAdapter.Login(visitState.getParticipantName(), visitState.getConsumerUserName(), visitState.getConsumerPassword());
            videoState.setFailureReason("login");
        } else {
            AppLogger.debug("VIDEO", TAG, "Waiting for login to Vidyo to complete");
        }
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {
        // The sdk state is saved first, then the console state; restoreInstanceState restores them
        // in the same order.
        super.saveInstanceState(savedInstanceState);
        visitState.saveInstanceState(savedInstanceState);
    }

    /**
     * <p>Callback for the network gettting changed</p>
     */
    public void onNetworkInterfaceChanged() {
        AppLogger.debug("VISIT", TAG, "networkInterfaceChanged");
        onConferenceError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.debug("VISIT", TAG, "onCreate");
        // The order matters: visitState must already exist for the media manager's goodie link,
        // and the view model is initialized with this controller before receivers can deliver
        // events.
        resourceUtil = new ApiCache(this.sdk);
        telephonyManager = (TelephonyManager) sdk.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Adapter callbacks are routed to a VidyoHandler bound to this controller, and the handler
        // is also kept in a field.
        VidyoCallbacks.setHandler(vidyoHandler = new VidyoHandler<>(this));
        videoPreferences = new MediaManager(this.sdk.getApplicationContext(), visitState.getGoodieLink(), this);
        // Scoped to the host activity, so the same PollState instance is returned for that
        // activity across configuration changes.
        viewModel = ViewModelProviders.of(visit.getHostActivity()).get(PollState.class);
        viewModel.initialize(this, consoleConfig);
        String sdkVersion = new DeviceInfo(sdk.getApplicationContext()).getAppVersion();
        String ndkClientVersion = vidyoAdapter.GetNdkVideoClientVersion();
        // A version mismatch is only logged as a warning; setup continues.
        if (!sdkVersion.equals(ndkClientVersion)) {
            AppLogger.warn("VIDEO", TAG, "ndkVideoClient version (" + ndkClientVersion + ") does not match awsdk version (" + sdkVersion + ")");
        }
        registerReceivers();
    }

    public void setCurrentRotation(int orientation) {
        AppLogger.debug("VISIT", TAG, "setCurrentRotation - " + orientation);
        // Records the rotation without calling the adapter; updateRotation compares against this
        // value.
        visitState.setRotation(orientation);
    }

    void startNetworkConnectionTimer() {
        // Runs only when canDock allows. It posts the network task with getMaxDocks as the delay
        // and sets the dismissed flag, which cancelTimeouts later clears.
        if (visitState.canDock()) {
            AppLogger.debug("VISIT", TAG, "registering network connection timeout handler");
            handler.postDelayed(networkTimeoutTask, visitState.getMaxDocks());
            visitState.setDismissed(true);
        }
    }

    @Override
    public void onConferenceStarted() {
        AppLogger.debug("VISIT", TAG, "conference started");
        // Streams, participant limits and media start before the saved camera settings are
        // applied; the preview mode is 2 when not in visit and 0 otherwise.
        vidyoAdapter.EnableAllVideoStreams();
        vidyoAdapter.SetParticipantLimits(3);
        vidyoAdapter.StartConferenceMedia();
        vidyoAdapter.SetAllowLetterBoxVideoScaling(false);
        AppLogger.debug("VIDEO", TAG,
                        "Setting Camera to: " + videoPreferences.getVolumeLevel() + " and isMuted: " + videoPreferences.isInVisit());
        vidyoAdapter.SetCameraDevice(videoPreferences.getVolumeLevel());
        vidyoAdapter.MuteCamera(videoPreferences.isInVisit());
        vidyoAdapter.SetPreviewMode(!videoPreferences.isInVisit() ? 2 : 0);
        vidyoAdapter.SetPixelDensity(consoleConfig.getPixelDensity());
        // The connect timeout is removed before the conference is marked active, so
        // visitTimeoutTask cannot update the console after a successful start.
        cancelVisitTimeout();
        visitState.startConsole();
        viewModel.getConferenceState().setActive();
        viewModel.getVideoState().activate();
        // Streams are shown or disabled according to the console's video visibility.
        if (visitState.isVideoVisible()) {
            refreshVideoViews();
        } else {
            clearVideoViews();
        }
        AppLogger.debug("AUDIO", TAG, "Conference started check.");
        AppLogger.verbose("AUDIO", TAG, videoPreferences.getMediaStateString());
        sdk.remoteLog("video conference started", visitState.getGoodie().getId().getEncryptedId(), "engagement");
        sendConnected();
    }

    void muteCamera() {
        // Only sets the media manager flag; the adapter is not called here, and unmuteCamera does
        // the same with false.
        videoPreferences.setInVisit(true);
    }

    @Override
    public void onResume() {
        AppLogger.debug("VISIT", TAG, "onResume");
        // Returning to the foreground cancels the background timeout started in onPause.
        videoPreferences.setInForeground();
        visitState.setAppInBackground(false);
        cancelTimer();
    }

    void unmuteCamera() {
        videoPreferences.setInVisit(false);
    }

    @Override
    public void onMicUpdated(boolean isMuted) {
        AppLogger.debug("AUDIO", TAG, "Mic Updated. isMuted = " + isMuted);
        // Stores the mute state, then passes the camera-paused flag and mute state to the view.
        videoPreferences.setMicMuted(isMuted);
        visit.setCameraState(isCameraPaused(), isMuted);
    }

    @Override
    public void onSpeakerUpdated(boolean isMuted) {
        AppLogger.debug("AUDIO", TAG, "Speaker Updated. isMuted = " + isMuted);
        // Stores the speaker mute state and updates the view controls with the same pair of
        // values.
        videoPreferences.setSpeakerMuted(isMuted);
        visit.setControlsEnabled(isCameraPaused(), isMuted);
    }

    /**
     * <p>Starts a visit.</p>
     */
    public void startVisit() {
        AppLogger.debug("VISIT", TAG, "startVisit");
        prepareVideoViews();
        // The adapter is configured only when video is not already active. Polling starts in both
        // cases.
        if (!viewModel.getVideoState().isActive()) {
            AppLogger.debug("VISIT", TAG, "startVisit - need to login to vidyo");
            // Bandwidth is marked limited whenever the device is not on wifi.
            determineBandwidth();
            vidyoAdapter.HideToolBar(true);
            vidyoAdapter.SetSelfViewLoopbackPolicy(1);
            vidyoAdapter.EnableAudioAGC(consoleConfig.isAutomaticGainControlEnabled());
            if (consoleConfig.isVidyoBackgroundEnabled()) {
                int vidyoBackgroundColor = consoleConfig.getVidyoBackgroundColor();
                AppLogger.debug("VIDEO", TAG, "vidyo background color override set to : " + vidyoBackgroundColor);
                // The packed color is split into components, so 0xFF336699 becomes red 51, green
                // 102 and blue 153.
                vidyoAdapter.SetBackgroundColor(Color.red(vidyoBackgroundColor), Color.green(vidyoBackgroundColor), Color.blue(vidyoBackgroundColor));
            }
        } else {
            AppLogger.debug("VISIT", TAG, "startVisit - thinks we're already logged in to vidyo");
        }
        startPolling();
    }

    /**
     * <p>Sizes the vidyo view to the console before the first login.</p>
     */
    private void prepareVideoViews() {
        // Applies the console pixel density before the first login and closes any open dialog.
        vidyoAdapter.SetPixelDensity(consoleConfig.getPixelDensity());
        visit.dismissDialog();
    }

    /**
     * <p>Shows the video streams of the conference in the vidyo view.</p>
     */
    private void refreshVideoViews() {
        // Also closes any open dialog, so a refresh or join error does not leave one over the
        // video.
        vidyoAdapter.EnableAllVideoStreams();
        visit.dismissDialog();
    }

    /**
     * <p>Hides the video streams of the conference.</p>
     */
    private void clearVideoViews() {
        vidyoAdapter.DisableAllVideoStreams();
    }

    @Override
    public void onLayoutReady() {
        // Rendering starts when the layout is ready and is released in onLayoutDetached.
        vidyoAdapter.Render();
    }

    protected void unregisterTimeoutHandlers() {
        AppLogger.debug("VISIT", TAG, "unregisterTimeoutHandlers");
        // Removes the connect timeout, and passes true to cancelTimeouts so the network timeout
        // check ignores the handler.
        cancelVisitTimeout();
        cancelTimeouts(true);
    }

    @Override
    public void onJoinVidyoConferenceError() {
        AppLogger.debug("VIDEO", TAG, "joinVidyoConferenceError");
        // Resets the console, counts a video retry and returns the conference to init, so the
        // state check that follows either joins again or reports an exceeded limit.
        VideoState videoState = viewModel.getVideoState();
        visitState.resetState();
        videoState.incrementVideoRetryCount();
        viewModel.getConferenceState().setInit();
        if (!videoState.isFinished()) {
            videoState.setFailureReason("join");
            refreshVideoViews();
        }

        checkConferenceState();
    }

    public void setPreviewEnabled(boolean showVideoPreview) {
        // True applies the stored media status; false reinitializes the media manager instead.
        if (showVideoPreview) {
            videoPreferences.applyMediaStatus();
        } else {
            videoPreferences.initialize();
        }
    }

    /**
     * <p>Toggles the camera availability.</p>
     */
    public void toggleCamera() {
        AppLogger.debug("VIDEO", TAG, "vidyoToggleCamera");
        // Device settings are captured before the toggle, so the state recorded is the one before
        // the change.
        videoPreferences.captureDeviceSettings();
        vidyoAdapter.ToggleCamera();
    }

    @Override
    public void onVidyoForcedLogout() {
        AppLogger.debug("VIDEO", TAG, "Vidyo forced Logout");
        // A forced logout updates the video state and marks the conference finished.
        viewModel.getVideoState().onForcedLogout();
        viewModel.getConferenceState().setFinished();
    }

    /**
     * <p>Toggles the microphone state.</p>
     */
    public void toggleMicrophone() {
        AppLogger.debug("VIDEO", TAG, "vidyoToggleMicrophone");
        vidyoAdapter.ToggleMicrophone();
    }

    @Override
    public void onVidyoLoggedOut() {
        AppLogger.debug("VIDEO", TAG, "Vidyo logged out.");
        // Putting video back to init makes the next state check log in again.
        viewModel.getVideoState().setInit();
    }

    /**
     * <p>Toggles the dock sidebar.</p>
     */
    public void toggleParticipantDock() {
        AppLogger.debug("VIDEO", TAG, "vidyoToggleParticipantDock");
        vidyoAdapter.ToggleParticipantDock();
    }

    /**
     * <p>Toggles the speaker state.</p>
     */
    public void toggleSpeaker() {
        AppLogger.debug("VIDEO", TAG, "vidyoToggleSpeaker");
        vidyoAdapter.ToggleSpeaker();
    }

    @Override
    public void onStop() {
        try {
            AppLogger.debug("VISIT", TAG, "onStop");
            // LISTEN_NONE removes the signal-strength subscription; failures are only logged, and
            // the listener field is cleared in either case.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            AppLogger.warn("VIDEO", TAG, "could not unregister from TelephonyManager");
        } finally {
            phoneStateListener = null;
        }
    }

    @Override
    public void setVolumeControlStream(int volumeControlStream) {
        visit.setVolumeControlStream(volumeControlStream);
    }

    @Override
    public void onPause() {
        AppLogger.debug("VISIT", TAG, "onPause");
        // The media manager is told the app is in the background, capture pauses, streams are
        // disabled, and a new background timeout timer starts.
        videoPreferences.setInBackground();
        LmiVideoCapturer.onActivityPause();
        vidyoAdapter.DisableAllVideoStreams();
        startTimeoutTimer();
    }

    @Override
    public void onNetworkConnectionTimeout() {
        AppLogger.debug("VIDEO", TAG, "networkConnectionTimeout: null response. Is the network available ?");
        // A null server response is handled by arming the network connection timer.
        startNetworkConnectionTimer();
    }

    @Override
    public void determineBandwidth() {
        AppLogger.debug("VISIT", TAG, "determineBandwidth");
        // Not being on wifi is treated as limited bandwidth, with the result passed straight to
        // the adapter.
        boolean limitedBandwidth = !networkUtil.isWifiConnected(sdk.getApplicationContext());
        AppLogger.debug("VISIT", TAG, "determine bandwidth - setting limitedBandwidth to " + limitedBandwidth);
        setLimitedBandwidth(limitedBandwidth);
    }

    private void setLimitedBandwidth(boolean noWifiAvailable) {
        AppLogger.debug("VIDEO", TAG, "setLimitedBandwidth - " + noWifiAvailable);
        vidyoAdapter.SetLimitedBandwidth(noWifiAvailable);
    }

    @Override
    public void onJoinedVidyoConference() {
        AppLogger.debug("VIDEO", TAG, "joinedVidyoConference");
        // Joining also increments the video retry count before marking the conference joined.
        viewModel.getVideoState().incrementVideoRetryCount();
        viewModel.getConferenceState().setJoined();
        sdk.remoteLog("joined video conference", visitState.getGoodie().getId().getEncryptedId(), "engagement");
    }

    @Override
    public void onVidyoLoginSuccess() {
        VideoState videoState = viewModel.getVideoState();
        // A login success is accepted only while video is joining; otherwise it is logged and
        // ignored.
        if (videoState.isJoining()) {
            AppLogger.debug("VIDEO", TAG, "Vidyo login success");
            videoState.setJoined();
            checkConferenceState();
        } else {
            AppLogger.debug("VIDEO", TAG, "received unexpected login success from vidyo");
        }
    }

    @Override
    public void onLayoutDetached() {
        vidyoAdapter.RenderRelease();
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        visitState.restoreInstanceState(savedInstanceState);
    }

    void cancelTimeouts(boolean ignoreHandler) {
        // Removes the network task and clears the dismissed flag only when shouldShowConsole
        // allows it for the given ignoreHandler value.
        if (visitState.shouldShowConsole(ignoreHandler)) {
            handler.removeCallbacks(networkTimeoutTask);
            visitState.setDismissed(false);
        }
    }

    /**
     * Sets the state of the app (i.e. the console) as explicitly active or in background mode.
     *
     * @param inBackground - whether the app is in the background
     */
    public void setAppInBackground(boolean inBackground) {
        visitState.setAppInBackground(inBackground);
    }

    @Override
    public void setCameraId(int id) {
        // The same id is used both to switch camera in the media manager and to set the view's
        // title.
        videoPreferences.switchCamera(id);
        visit.setTitleRes(id);
    }

    @Override
    public boolean canHandleIt() {
        AppLogger.debug("VISIT", TAG, "canHandleIt");
        // Returns whether the console is active.
        return visitState.isConsoleActive();
    }

    @Override
    public void setInVisitFlag(boolean isInVisit) {
        // Mutes or unmutes the camera and sets preview mode 0 when the flag is true and 2
        // otherwise.
        vidyoAdapter.MuteCamera(isInVisit);
        vidyoAdapter.SetPreviewMode(isInVisit ? 0 : 2);
    }

    @Override
    public void setAudioDisabled(boolean disabled) {
        vidyoAdapter.MuteSpeaker(disabled);
    }

    @Override
    public void setPreviewMuted(boolean muted) {
        // Stores the camera mute flag and passes the same flag to the view's self-view visibility.
        videoPreferences.setCameraMuted(muted);
        visit.setSelfViewVisible(muted);
    }

    public void refreshVideo(boolean shouldRefresh, boolean isStartOfVisit) {
        // The in-visit flag is always cleared. A refresh while a login is pending is ignored;
        // otherwise the console is disabled as requested, video refreshes, the connect timeout is
        // rearmed and an active conference is left.
        VideoState videoState = viewModel.getVideoState();
        videoPreferences.setInVisit(false);
        if (videoState.isLoginPending()) {
            AppLogger.debug("VIDEO", TAG, "requested refresh, but already refreshing");
        } else {
            AppLogger.debug("VIDEO", TAG, "Refresh requested");
            visitState.setConsoleDisabled(shouldRefresh);
            videoState.refresh(!isStartOfVisit);
            startVisitTimeout();
            refreshVideoViews();
            if (viewModel.getConferenceState().isActive()) {
                AppLogger.debug("VIDEO", TAG, "conference active, leaving");
                leaveConference();
            }
        }
    }

    /**
     * <p>Rotates the vidyo view.</p>
     *
     * @param targetOrientation the orientation to rotate to
     */
    public void rotateVidyo(int targetOrientation) {
        AppLogger.debug("VIDEO", TAG, "rotateVidyo - rotation = " + targetOrientation);
        visitState.setRotation(targetOrientation);
        // Maps the device rotation to the adapter: 0 stays 0, 1 becomes 3, 2 becomes 1 and 3
        // becomes 2. Other values are recorded but not sent.
        switch (targetOrientation) {
            case 0:
                AppLogger.debug("VIDEO", TAG, "Set orientation to up");
                vidyoAdapter.SetOrientation(targetOrientation);
                break;
            case 1:
                AppLogger.debug("VIDEO", TAG, "Set orientation to right");
                vidyoAdapter.SetOrientation(3);
                break;
            case 2:
                AppLogger.debug("VIDEO", TAG, "Set orientation to down");
                vidyoAdapter.SetOrientation(1);
                break;
            case 3:
                AppLogger.debug("VIDEO", TAG, "Set orientation to left");
                vidyoAdapter.SetOrientation(2);
                break;
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        vidyoAdapter.Resize(width, height);
    }

    @Override
    public void onBoundsChanged(int top, int left, int width, int height) {
        vidyoAdapter.TouchEvent(top, left, width, height);
    }

    /**
     * <p>Sets up vidyo for the console.</p>
     *
     * @param activity the activity to use for context
     */
    public void setupVideo(@NonNull Activity activity) {
        AppLogger.debug("VIDEO", TAG, "setupVideo");
        // The CA certificates are copied to a file whose path goes to the adapter; an
        // initialization failure sets the reason "init" and goes through the conference error
        // path.
        String caCertFilePath = networkUtil.copyCaCertificatesToFile(sdk.getApplicationContext());
        if (!vidyoAdapter.initializeVideo(caCertFilePath, activity)) {
            AppLogger.error("VIDEO", TAG, "failed to initializeVideo. set vidyoFailureReason to init");
            viewModel.getVideoState().setFailureReason("init");
            onConferenceError();
        }
    }

    @Override
    public void setVolume(int volume) {
        AppLogger.debug("VIDEO", TAG, "Setting current camera: " + volume);
        // The value is passed to the adapter as the camera device.
        vidyoAdapter.SetCameraDevice(volume);
    }

    /**
     * <p>Updates the rotation orientation of the console.</p>
     *
     * @param deviceOrientation the new device orientation
     */
    public void updateRotation(int deviceOrientation) {
        // Rotates only when the value differs from the recorded rotation, avoiding repeated
        // adapter calls.
        if (deviceOrientation != visitState.getRotation()) {
            rotateVidyo(deviceOrientation);
        }
    }

    @Override
    public void setVolumeRatio(float volumeRatio) {
        // Scales the adapter maximum by the ratio and truncates the result: with a maximum of 100,
        // a ratio of 0.5 gives 50 and 0.333 gives 33.
        int volumeLevel = (int) ((float) vidyoAdapter.getMaxVolumeLevel() * volumeRatio);
        vidyoAdapter.SetSpeakerVolume(volumeLevel);
    }

    @Override
    public void setVideoDisabled(boolean disabled) {
        // Passes the flag to the adapter's MuteMicrophone.
        vidyoAdapter.MuteMicrophone(disabled);
    }

    public void onEntityLoaded(@NonNull G entity) {
        // Audio focus is checked only while a foreground conference is active; the volume ratio is
        // updated each time an entity loads.
        visitState.setGoodie(entity);
        if (isAwaitingVidyoVisit()) {
            videoPreferences.checkAudioFocus();
        }
        videoPreferences.updateVolumeRatio();
        AppLogger.debug("VISIT", TAG, getStateTracker().describe().toString());
    }

    private boolean isAwaitingVidyoVisit() {
        // True when the app is not in the background and the conference is active.
        return !visitState.checkAppInBackground() && viewModel.getConferenceState().isActive();
    }
}
