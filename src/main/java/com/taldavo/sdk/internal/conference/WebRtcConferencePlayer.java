/*
 * Runs one Android video conference. A signaling room client, created in init, joins a room and
 * returns an RTC configuration. A PeerConnectionClient then builds the peer connection from a
 * camera capturer and the local and remote renderers, creates an offer, and trades SDP and ICE
 * candidates through the room client. Callbacks from both clients come in on other threads and are
 * posted to the main thread through RxJava, all held in one CompositeDisposable. The flags
 * started, videoPaused, errorPending and cameraMuted, together with ConferencePlayerMetrics, carry
 * the call state, and disconnects or errors restart the conference until end() turns
 * autoRefreshEnabled off. The expected order is constructor, init, then pause, resume and mute
 * calls as needed, and end or release last.
 */
package com.taldavo.sdk.internal.conference;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.reactivex.Single;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipRoomClient;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayer;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * This class is responsible to use PeerConnectionClient to make calls.
 */
public class WebRtcConferencePlayer implements ConferencePlayer, SignalingObserver, PeerConnectionClient.PeerConnectionEvents {
    /**
     * Passed with the "VIDEO" category to every AppLogger call, including those in the static
     * VideoSinkProxy.
     */
    private static final String TAG = "com.taldavo.sdk.internal.e.b.c";

    /**
     * Receives every conference notification; release sets it to null.
     */
    private ConferenceEvents conferenceEvents;

    /**
     * Gets local camera frames; its target is the local renderer, or null while the camera is
     * muted, so frames are then dropped.
     */
    private final VideoSinkProxy localSinkProxy = new VideoSinkProxy();
    /**
     * Remote sinks handed to createPeerConnection; initPeerConnectionClient replaces the contents
     * with one new proxy aimed at the remote renderer.
     */
    private final List<VideoSink> videoSinks = new ArrayList<>();

    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;

    /**
     * Built in init and set to null in release; every use in this class checks it for null first.
     */
    @Nullable private PeerConnectionCallbacks appRtcClient;
    /**
     * Set by onConfigured and cleared on hangup, DTLS disconnect and disconnect; restartConference
     * reads it to choose between rejoining the room (null) and rebuilding only the peer connection
     * (set).
     */
    @Nullable private PeerConnectionCallbacks.RtcConfig signalingParameters;
    /**
     * Created by initPeerConnectionClient and set to null when the peer connection closes or on
     * release; reconnectToRoom and restartConference recreate it when it is null.
     */
    @Nullable private PeerConnectionClient peerConnectionClient;
    @Nullable private LogSink remoteLogger;
    /**
     * URL, room id, password and display name read in init, reused for the first connect and every
     * reconnect.
     */
    private PeerConnectionCallbacks.ConnectionInfo roomConnectionParameters;

    /**
     * Set once startConferenceInternal passes its guards and reset for each new client; pause and
     * resume do nothing while it is false.
     */
    private boolean started;
    private boolean videoPaused;
    /**
     * Set by scheduleDelayedError and reportConferenceError, cleared by DTLS connect and by a
     * retry; while set, further error reports are suppressed.
     */
    private boolean errorPending;
    /**
     * The three mute flags are kept even with no client, so resume can restore the user's choices
     * after a pause.
     */
    private boolean cameraMuted;
    private boolean microphoneMuted;
    private boolean audioMuted;

    /**
     * Participants that must be present; null or empty turns the presence check off.
     */
    private Set<String> requiredParticipantIds;

    /**
     * Reset on every room connect; each logged delay is measured from this moment.
     */
    private long startTimeMillis;
    /**
     * Holds 0 while the constructor builds the first client; init overwrites it and pushes the
     * value to that client.
     */
    private int iceTimeoutSeconds;

    private EglBase eglBase;
    private Context context;
    private ConferencePlayerMetrics conferencePlayerMetrics = new ConferencePlayerMetrics();
    /**
     * Turned off only by end(); while false, restartConference does nothing and retryAfterError
     * reports the error instead of reconnecting.
     */
    private boolean autoRefreshEnabled = true;

    /**
     * Preferred camera; createCapturer uses it only when the enumerator still lists that name.
     */
    private String currentCameraDeviceName;

    /**
     * Filled by createCapturer and never cleared, so names collect across capturer creations;
     * notifyCameraOpening maps a name to a position code using them.
     */
    private Set<String> frontFacingCameraNames = new HashSet<>();
    private Set<String> backFacingCameraNames = new HashSet<>();
    private Set<String> otherCameraNames = new HashSet<>();
    /**
     * Read from a resource flag; when true, pause also turns off the microphone and audio, and
     * resume restores them.
     */
    private boolean enableBackgroundAudio;

    /**
     * Holds every posted main-thread task and the delayed retry timer; clear() cancels all pending
     * work but leaves the container usable for later adds.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null until init; onLocalDescription passes it to setVideoMaxBitrate on every local
     * description.
     */
    private Integer maxMobileVideoBandwidthKbps = null;

    public WebRtcConferencePlayer(final Context context, final EglBase eglBase,
                                  final SurfaceViewRenderer localRenderer, final SurfaceViewRenderer remoteRenderer,
                                  final ConferenceEvents conferenceEvents) {
        // The peer connection client is built at the end of the constructor, so init can set the
        // ICE timeout on it before any room connect.
        this.context = context;
        this.conferenceEvents = conferenceEvents;
        this.eglBase = eglBase;
        this.localRenderer = localRenderer;
        this.remoteRenderer = remoteRenderer;
        signalingParameters = null;
        enableBackgroundAudio = context.getResources().getBoolean(R.bool.awsdk_enable_visit_mute_background_audio);
        initPeerConnectionClient();
    }

    /**
     * Marking the user as connected before checkRequiredParticipants lets that check start the
     * conference, because started is still false at this point.
     */
    @MainThread
    private void onConnectedToRoomInternal(@NonNull final PeerConnectionCallbacks.RtcConfig params) {
        AppLogger.debug("VIDEO",TAG, "onConnectedToRoomInternal");
        signalingParameters = params;
        conferencePlayerMetrics.setUserConnected(true);
        conferenceEvents.onJoinedConference(signalingParameters.sdpLabel,conferencePlayerMetrics);
        checkRequiredParticipants();  // Check if conference started
    }

    /**
     * Reached through onError. Clearing the configuration makes the later restart rejoin the room,
     * and the disconnect event fires only if the conference was active, so repeated failures send
     * it at most once.
     */
    private void handleRemoteHangup(final String errorMessage) throws Exception {
        AppLogger.debug("VIDEO",TAG, "Remote end hung up; dropping PeerConnection");
        signalingParameters=null;
        conferencePlayerMetrics.setUserConnected(false);
        if ( conferencePlayerMetrics.isConferenceActive() ) {
            conferencePlayerMetrics.setFailureReason(errorMessage);
            conferencePlayerMetrics.setConferenceActive(false);
            conferenceEvents.onConferenceDisconnected(conferencePlayerMetrics);
        }
        reconnect();
    }

    /**
     * Delivers at most one error until errorPending is cleared. It is dropped while the user is
     * connected but the conference is not yet active; for example, an error after joining but
     * before DTLS connects is only logged at debug level in reportError.
     */
    private void reportConferenceError(final String errorMessage) throws Exception {
        if ( !errorPending && ( !conferencePlayerMetrics.isUserConnected() || conferencePlayerMetrics.isConferenceActive() ) ) {
            AppLogger.error("VIDEO",TAG, errorMessage);
            errorPending = true;
            conferenceEvents.onConferenceError(new ConferenceError(errorMessage));
        }
    }

    /**
     * Reached only from handleDtlsConnected, which clears errorPending just before. It turns on
     * stats events with a period argument of 1000 and marks the conference active before the
     * started event, so later disconnect handlers report it.
     */
    @MainThread
    private void onCallConnected() {
        AppLogger.debug("VIDEO",TAG, "Call connected");
        final long delta = System.currentTimeMillis() - startTimeMillis;
        AppLogger.info("VIDEO",TAG, "Call connected: delay=" + delta + "ms");

        if (peerConnectionClient == null || errorPending) {
            AppLogger.warn("VIDEO",TAG, "Call is connected in closed or error state");
            reportError("Call is connected in closed or error state");
            return;
        }

        peerConnectionClient.enableStatsEvents(true,1000);
        final String sdpLabel = signalingParameters != null ? signalingParameters.sdpLabel : null;
        conferencePlayerMetrics.setConferenceActive(true);
        conferenceEvents.onConferenceStarted(sdpLabel,conferencePlayerMetrics);
    }

    /**
     * Always posts to the main thread; reportConferenceError there decides whether the error is
     * delivered.
     */
    private void reportError(final String errorMessage) {
        AppLogger.debug("VIDEO",TAG, "report error:"+errorMessage);
        disposables.add(Single.just(errorMessage)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::reportConferenceError));
    }

    /**
     * Posted to the main thread by init; without a room client it reports an error and does not
     * connect.
     */
    private void connectToRoom() {
        AppLogger.debug("VIDEO",TAG,"Connect to Room");
        if (appRtcClient == null) {
            AppLogger.error("VIDEO",TAG, "AppRTC client is not allocated for a call.");
            reportError("AppRTC client is not allocated for a call.");
            return;
        }

        // Restarting the clock here makes the delay in the connect, SDP and DTLS logs count from
        // this connect attempt.
        startTimeMillis = System.currentTimeMillis();
        // Connect to room (asynchronously)
        appRtcClient.connect(roomConnectionParameters);
    }

    /**
     * Checks camera permission first, then uses Camera2 when the device supports it and Camera1
     * otherwise. A null result is reported here and again by the caller through onPeerLeft; once
     * the first report sets errorPending, the second one is dropped.
     */
    @Nullable
    private VideoCapturer createVideoCapturer() {
        AppLogger.debug("VIDEO",TAG,"Create Video Capturer");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            reportError("Permission denied to camera");
            return null;
        }

        final VideoCapturer videoCapturer;

        if (isCamera2Supported()) {
            AppLogger.debug("VIDEO",TAG,"Creating capturer using camera2 API.");
            videoCapturer = this.createCapturer(new Camera2Enumerator(context));
        } else {
            AppLogger.debug("VIDEO",TAG,"Creating capturer using camera1 API.");
            videoCapturer = this.createCapturer(new Camera1Enumerator(true));
        }

        if (videoCapturer == null) {
            reportError("Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    /**
     * Closes signaling and clears the configuration, so the next restart goes through
     * reconnectToRoom. Clearing disposables also cancels pending posted work and any five-second
     * retry timer.
     */
    private void disconnect() {
        AppLogger.debug("VIDEO",TAG, "disconnect");
        if (appRtcClient != null) {
            conferencePlayerMetrics.setUserConnected(false);
            appRtcClient.close();
            signalingParameters=null;
        }
        disposables.clear();
    }

    /**
     * Initialize the Peer Connection client.
     */
    private void initPeerConnectionClient() {
        AppLogger.debug("VIDEO",TAG,"Init peer connection client.");
        // A new client has no peer connection yet, so both flags go back to false and pause and
        // resume stay inert until startConferenceInternal runs again.
        started = false;
        videoPaused = false;

        // A new remote proxy is made on every rebuild and becomes the only entry in videoSinks.
        final VideoSinkProxy remoteSinkProxy = new VideoSinkProxy();
        videoSinks.clear();
        videoSinks.add(remoteSinkProxy);

        // This object is the event listener. The ICE timeout is set before the factory is created,
        // so a rebuild after init uses the timeout from the room data.
        peerConnectionClient = new PeerConnectionClient(context, eglBase, this);
        peerConnectionClient.setIceTimeout(iceTimeoutSeconds);

        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        peerConnectionClient.createPeerConnectionFactory(options);

        // The local proxy is pointed back at the renderer even if it was detached by a camera
        // mute; restartConference resets cameraMuted to match.
        localSinkProxy.setTarget(localRenderer);
        remoteSinkProxy.setTarget(remoteRenderer);
    }

    private void notifyAllRequiredParticipantsJoined() throws Exception {
        conferenceEvents.onConferenceAllRequiredParticipantsJoined(conferencePlayerMetrics);
    }

    private void notifyRequiredParticipantLeft() throws Exception {
        conferenceEvents.onConferenceRequiredParticipantLeft(conferencePlayerMetrics);
    }

    @Override
    public void onParticipantsChanged() {
        AppLogger.debug("VIDEO",TAG,"onParticipantsChanged");
        checkRequiredParticipants();
    }

    // ICE Gathering completed event
    @Override
    public void onIceGatheringComplete() {
        AppLogger.debug("VIDEO",TAG,"onIceGatheringComplete");
        logToRemote("WebRTCClientEvent - ICE Gathering - Received complete event");
        // The ICE gathering result is handled on the main thread, where it starts the signaling
        // client.
        disposables.add(io.reactivex.Completable.complete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleIceGatheringComplete));
    }

    @Override
    public void onDisconnected() {
        AppLogger.debug("VIDEO",TAG,"onDisconnected");
        disposables.add(io.reactivex.Completable.complete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleDtlsDisconnected));
    }

    @Override
    public void onError(final String error) {
        AppLogger.debug("VIDEO",TAG,"onChannelClose");
        disposables.add(io.reactivex.Completable.complete()
               .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
               .subscribe(() -> handleRemoteHangup(error)));
    }

    /**
     * Unlike handleRemoteHangup, this does not close the peer connection first; it calls
     * restartConference directly, which rejoins the room because the configuration was just
     * cleared.
     */
    private void handleDtlsDisconnected() throws Exception {
        AppLogger.debug("VIDEO",TAG,"DTLS disconnected");
        signalingParameters=null;
        conferencePlayerMetrics.setUserConnected(false);
        if (conferencePlayerMetrics.isConferenceActive()) {
            final String errorMessage = "DTLS disconnected";
            conferencePlayerMetrics.setFailureReason(errorMessage);
            conferencePlayerMetrics.setConferenceActive(false);
            conferenceEvents.onConferenceDisconnected(conferencePlayerMetrics);
        }
        restartConference();
    }

    /**
     * The signaling client is always started when it exists. An offer is made here only when the
     * configuration says DTLS is not used and both the client and the configuration are present.
     */
    private void handleIceGatheringComplete() throws Exception {
        AppLogger.debug("VIDEO",TAG,"ICE Gathering complete");
        if ( appRtcClient != null) {
            appRtcClient.start();
            if (peerConnectionClient != null && signalingParameters != null) {
                if ( !signalingParameters.useDtls ) {
                    AppLogger.debug("VIDEO",TAG,"Creating OFFER...");
                    peerConnectionClient.createOffer();
                }
            }
        }
    }

    /**
     * The close started by reconnect or end lands here. Stats are stopped and the client is
     * dropped, so restartConference builds a new one; after end() the restart does nothing.
     */
    private void handlePeerConnectionClosed() throws Exception {
        if ( conferencePlayerMetrics.isConferenceActive() ) {
            final String errorMessage = "Peer connection closed";
            conferencePlayerMetrics.setFailureReason(errorMessage);
            conferencePlayerMetrics.setConferenceActive(false);
            conferenceEvents.onConferenceDisconnected(conferencePlayerMetrics);
        }

        if (peerConnectionClient != null) {
            peerConnectionClient.enableStatsEvents(false, 1000);
            peerConnectionClient = null;
        }

        restartConference();
    }

    /**
     * With a live client, closing it triggers onPeerConnectionClosed and then restartConference.
     * Without one, the restart runs at once. Either way exactly one restart follows.
     */
    private void reconnect() {
        AppLogger.debug("VIDEO",TAG,"reconnect");
        if (this.peerConnectionClient != null) {
            peerConnectionClient.close(false);
        } else {
            restartConference();
        }
    }

    /**
     * The next onConfigured sets the configuration again, and the presence check can then start
     * the conference on the new client.
     */
    private void reconnectToRoom() {
        AppLogger.debug("VIDEO",TAG,"Reconnect to Room");
        if (peerConnectionClient == null ) {
            initPeerConnectionClient();
        }

        if (appRtcClient != null) {
            startTimeMillis = System.currentTimeMillis();
            appRtcClient.connect(roomConnectionParameters);
        }
    }

    /**
     * Each attempt increments the auto-refresh count. The camera is treated as unmuted because
     * initPeerConnectionClient reattaches the local renderer.
     */
    private void restartConference() {
        if (autoRefreshEnabled) {
            AppLogger.debug("VIDEO",TAG,"Restart conference");
            conferencePlayerMetrics.incrementAutoRefreshCount();
            cameraMuted = false;
            if (signalingParameters == null) {
                reconnectToRoom();
            } else {
                if (peerConnectionClient == null ) {
                    initPeerConnectionClient();
                }
                disposables.add(io.reactivex.Completable.complete()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::startConferenceInternal)
                );
            }
        }
    }

    /**
     * Without a configuration nothing happens; the conference starts later, once onConfigured
     * triggers the presence check.
     */
    private void startConference() {
        AppLogger.debug("VIDEO",TAG, "Start conference");
        if (signalingParameters != null) {
            disposables.add(io.reactivex.Completable.complete()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::startConferenceInternal)
            );
        }
    }

    /**
     * Both guards report through onPeerLeft, which posts an error. started is set before the
     * capturer is created, so it stays true even when capturer creation fails.
     */
    private void startConferenceInternal() {
        AppLogger.debug("VIDEO",TAG,"start conference internal");
        if (signalingParameters == null) {
            AppLogger.error("VIDEO",TAG, "Cannot handle onStartedConferenceInternal without appRTCClientParameters.");
            onPeerLeft("No appRTC client parameters");
            return;
        }
        if (peerConnectionClient == null) {
            AppLogger.error("VIDEO",TAG, "Cannot handle onStartedConferenceInternal without a peer connection client.");
            onPeerLeft("No peer connection client");
            return;
        }
        started=true;

        final long delta = System.currentTimeMillis() - startTimeMillis;
        AppLogger.debug("VIDEO",TAG, "Creating peer connection, delay=" + delta + "ms");
        VideoCapturer videoCapturer = createVideoCapturer();
        if ( videoCapturer == null ) {
            AppLogger.error("VIDEO",TAG, "Cannot create video capture.");
            onPeerLeft("No video capture");
            return;
        }

        // Local frames go through localSinkProxy and remote frames through videoSinks, so mute and
        // release can redirect rendering without touching the peer connection.
        peerConnectionClient.createPeerConnection(localSinkProxy, videoSinks, videoCapturer, signalingParameters);
        AppLogger.debug("VIDEO",TAG,"Creating OFFER...");
        peerConnectionClient.createOffer();
    }

    private boolean isCamera2Supported() {
        return Camera2Enumerator.isSupported(context);
    }

    /**
     * Frames come in on WebRTC threads while setTarget is called from the main thread, so both
     * methods lock the proxy; a null target drops the frame.
     */
    private static class VideoSinkProxy implements VideoSink {
        private VideoSink target;

        @Override
        synchronized public void onFrame(final VideoFrame frame) {
            if (target == null) {
                AppLogger.debug("VIDEO",TAG, "Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }

        synchronized public void setTarget(final VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Must follow the constructor and setRemoteLogger. It builds the signaling client, copies the
     * room data, pushes the ICE timeout to the existing client, and posts connectToRoom to the
     * main thread.
     */
    @Override
    public void init(final VideoConfig videoConfig) {
        AppLogger.debug("VIDEO",TAG,"JoinConferenceRoom");

        AppLogger.info("VIDEO",TAG, "Using PexipRTCClient.");
        appRtcClient = new PexipRoomClient(videoConfig, this);
        appRtcClient.setRemoteLogger(remoteLogger);

        final ConferenceRoomData conferenceRoomData=videoConfig.getConferenceRoomData();

        final String url = conferenceRoomData.getUrl();
        final String roomId = conferenceRoomData.getRoomId();
        final String password = conferenceRoomData.getPassword();
        final String displayName = conferenceRoomData.getDisplayName();
        conferencePlayerMetrics.setVideoPlatform(conferenceRoomData.getModalityType());
        maxMobileVideoBandwidthKbps = conferenceRoomData.getMaxMobileVideoBandwidthKbps();
        iceTimeoutSeconds = conferenceRoomData.getIceWebTimeoutSeconds();
        // Clients rebuilt later read iceTimeoutSeconds in initPeerConnectionClient, so the value
        // persists across restarts.
        peerConnectionClient.setIceTimeout(iceTimeoutSeconds);

        roomConnectionParameters = new PeerConnectionCallbacks.ConnectionInfo(url, roomId, password,displayName);

        // Start connection to peer
        disposables.add(io.reactivex.Completable.complete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::connectToRoom));
    }

    @Override
    @MainThread
    public void muteAudio(final boolean muted) {
        AppLogger.debug("VIDEO",TAG,"mute audio muted="+muted);
        audioMuted = muted;
        if (peerConnectionClient != null) {
            peerConnectionClient.setAudioEnabled(!muted);
            conferenceEvents.onConferenceAudioMuted(muted);
        }
    }

    @Override
    @MainThread
    public void muteCamera(final boolean muted) {
        AppLogger.debug("VIDEO",TAG,"mute camera muted="+muted);
        if (peerConnectionClient != null) {
            if (muted && !cameraMuted) {
                peerConnectionClient.stopVideoSource();
                localRenderer.setVisibility(View.INVISIBLE);
                localSinkProxy.setTarget(null);
                localRenderer.clearImage();
                cameraMuted = true;
                announceCameraState(false);
            } else if(!muted && cameraMuted){
                localRenderer.clearImage();
                localSinkProxy.setTarget(localRenderer);
                localRenderer.setVisibility(View.VISIBLE);
                peerConnectionClient.startVideoSource();
                cameraMuted = false;
                announceCameraState(true);
            }

            conferenceEvents.onConferenceCameraMuted(muted);
        }
    }

    @Override
    @MainThread
    public void muteMicrophone(boolean muted) {
        AppLogger.debug("VIDEO",TAG,"mute microphone muted="+muted);
        microphoneMuted = muted;
        if (peerConnectionClient != null) {
            peerConnectionClient.setMicrophoneEnabled(!muted);
            conferenceEvents.onConferenceMicrophoneMuted(muted);
        }
    }

    // Send local peer connection SDP and ICE candidates to remote party.
    @Override
    public void onLocalDescription(final SessionDescription desc) {
        AppLogger.debug("VIDEO",TAG,"onLocalDescription");
        // The delay is measured when the callback arrives, not when the description is sent on the
        // main thread.
        final long delta = System.currentTimeMillis() - startTimeMillis;
        disposables.add(Single.just(desc)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(localDesc -> sendLocalDescription(delta,localDesc)));
        // Runs on the callback thread for every local description, with the bandwidth cap from
        // init, or null before init.
        peerConnectionClient.setVideoMaxBitrate(maxMobileVideoBandwidthKbps);
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        AppLogger.debug("VIDEO",TAG,"onIceCandidate");
        // Each new local ICE candidate is passed to the signaling client on the main thread.
        disposables.add(Single.just(candidate)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::sendIceCandidate));
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        AppLogger.debug("VIDEO",TAG,"onIceCandidatesRemoved");
        // The whole array of removed candidates is passed on in one call.
        disposables.add(Single.just(candidates)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::sendIceCandidates));
    }

    @Override
    public void onIceConnected() {
        // Only logs; the conference becomes active through onConnected, not through this ICE
        // event.
        final long delta = System.currentTimeMillis() - startTimeMillis;
        AppLogger.debug("VIDEO",TAG,"onIceConnected. delay="+delta+"ms");
        logToRemote("WebRTCClientEvent - ICE Connection - Received connected event");
    }

    @Override
    public void onIceDisconnected() {
        AppLogger.debug("VIDEO",TAG,"onIceDisconnected");
        logToRemote("WebRTCClientEvent - ICE Connection - Received disconnected event");
    }

    @Override
    public void onIceReceived(String prevSpeakers, String newSpeakers) {
        // Both speaker strings are passed to the listener unchanged, on the main thread.
        disposables.add(io.reactivex.Completable.complete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> notifySpeakerChanged(prevSpeakers, newSpeakers)));
    }

    @Override
    public void onPeerConnectionClosed() {
        AppLogger.debug("VIDEO",TAG,"Peer connection closed.");
        logToRemote("WebRTCClientEvent - Peer Connection - Received closed event");
        // The cleanup and the restart run on the main thread in handlePeerConnectionClosed.
        disposables.add(io.reactivex.Completable.complete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handlePeerConnectionClosed));
    }

    @Override
    public void onStatsReport(final RTCStatsReport report) {
    }

    @Override
    public void onPeerConnectionError(final String description) {
        AppLogger.debug("VIDEO",TAG,"Peer connection error="+description);
        logToRemote("WebRTCClientEvent - Peer Connection - Received error event with message "+description);
        // Not reported at once: the error is held for five seconds so a recovering connection can
        // clear it.
        scheduleDelayedError(description);
    }

    @Override
    public void onIceConnectionError() {
        AppLogger.debug("VIDEO",TAG,"onIceConnectionError");
        logToRemote("WebRTCClientEvent - ICE Connection - Received failed event");
        // Handled the same way as a peer connection error, after the same five-second delay.
        scheduleDelayedError("ICE connection failed");
    }

    @Override
    public void pause() {
        // Runs only once per pause, and only after the conference has started. The video source is
        // stopped and the track disabled; the stored mute flags are left unchanged so resume can
        // restore them.
        AppLogger.debug("VIDEO",TAG,"pause");
        if (peerConnectionClient != null && started && !videoPaused) {
            AppLogger.debug("VIDEO",TAG,"Stop video");
            videoPaused=true;
            peerConnectionClient.stopVideoSource();
            peerConnectionClient.setVideoEnabled(false);
            if (enableBackgroundAudio) {
                peerConnectionClient.setMicrophoneEnabled(false);
                peerConnectionClient.setAudioEnabled(false);
            }
        }
    }

    @Override
    public void resume() {
        // Restores the state from before the pause. The camera source restarts only if it is not
        // muted, and, with background audio set, the microphone and audio follow microphoneMuted
        // and audioMuted.
        AppLogger.debug("VIDEO",TAG,"resume");
        if (peerConnectionClient != null && started && videoPaused) {
            AppLogger.debug("VIDEO",TAG,"Start video");
            videoPaused=false;
            peerConnectionClient.setVideoEnabled(true);
            if (!cameraMuted) {
                peerConnectionClient.startVideoSource();
            }
            if (enableBackgroundAudio) {
                peerConnectionClient.setMicrophoneEnabled(!microphoneMuted);
                peerConnectionClient.setAudioEnabled(!audioMuted);
            }
        }
    }

    @Override
    public void end() {
        // Auto refresh is turned off before the close so the close callback does not restart
        // anything. The conference is marked inactive first, so handlePeerConnectionClosed sends
        // no disconnect event.
        AppLogger.debug("VIDEO",TAG, "close");
        autoRefreshEnabled=false;
        conferencePlayerMetrics.setConferenceActive(false);
        disconnect();
        if (peerConnectionClient != null) {
            peerConnectionClient.close(false);
        }
    }

    @Override
    public void release() {
        AppLogger.debug("VIDEO",TAG,"release");
        // end() runs first so the peer connection is closing before the renderers and EGL context
        // it draws with are released.
        end();

        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }

        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }

        // If the release throws, the error is logged and eglBase keeps its reference.
        try {
            eglBase.release();
            eglBase = null;
        } catch (RuntimeException e) {
            AppLogger.error("VIDEO",TAG,"Error trying to release eglBase", e);
        }

        if ( localSinkProxy != null ) {
            localSinkProxy.setTarget(null);
        }

        conferenceEvents = null;
        appRtcClient = null;
        peerConnectionClient = null;
        // Static cleanup, called after the instance references are dropped.
        PeerConnectionClient.dispose();
    }

    @Override
    public void reload() {
        AppLogger.debug("VIDEO",TAG,"reload");
        // Counts a manual refresh. disconnect clears the configuration and pending work, so the
        // restart reached through reconnect rejoins the room with a new client.
        conferencePlayerMetrics.incrementManualRefreshCount();
        pause();
        disconnect();
        reconnect();
    }

    @Override
    @MainThread
    public void setCurrentCameraDeviceName(String currentCameraDeviceName) {
        // Takes effect the next time a capturer is created, at the next conference start.
        this.currentCameraDeviceName = currentCameraDeviceName;
    }

    @Override
    public void setRemoteLogger(@Nullable LogSink remoteLogger) {
        // Must be set before init for the signaling client to get it; logToRemote reads the field
        // each time.
        this.remoteLogger = remoteLogger;
    }

    @Override
    @MainThread
    public void switchCamera() {
        AppLogger.debug("VIDEO",TAG,"switch camera");
        // Ignored when there is no client; a camera switch also reaches notifyCameraOpening
        // through the capturer's opening callback.
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    @Override
    public void updateRequiredParticipantIds(final Set<String> participantIds) {
        // An equal set is ignored. A changed set triggers an immediate check. Null clears the
        // requirement without a check, and an empty set is stored but makes the check return
        // early.
        AppLogger.debug("VIDEO",TAG,"updateRequiredParticipantIds");
        if (participantIds != null) {
            if (!participantIds.equals(requiredParticipantIds)) {
                AppLogger.debug("VIDEO",TAG,"requiredParticipantIds updated");
                requiredParticipantIds = participantIds;
                checkRequiredParticipants();
            }
        } else {
            requiredParticipantIds = null;
        }
    }

    private void announceCameraState(boolean activated) {
        // Speaks the camera state through accessibility, using the local renderer as the source
        // view.
        final String announceState=activated ? context.getString(R.string.awsdk_visit_camera_activated_wcag) : context.getString(R.string.awsdk_visit_camera_deactivated_wcag);
        localRenderer.announceForAccessibility(announceState);
    }

    private void notifyCameraOpening(final String deviceName) {
        // Position codes are 1 for front, 2 for back, 3 for other and 0 for an unknown name; for
        // example, a name found only in backFacingCameraNames gives 2. The capturer calls this on
        // its own thread, so the event is posted to the main thread.
        int cameraPosition=0;
        if (frontFacingCameraNames.contains(deviceName)) {
            cameraPosition=1;
        } else if (backFacingCameraNames.contains(deviceName)) {
            cameraPosition=2;
        } else if (otherCameraNames.contains(deviceName)) {
            cameraPosition=3;
        }

        disposables.add(Single.just(cameraPosition)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(cameraType -> notifyCameraSwitched(deviceName, cameraType))
        );
    }

    private void sendIceCandidate(final IceCandidate candidate) throws Exception {
        // Both ICE senders skip silently when there is no signaling client.
        if ( appRtcClient != null ) {
            appRtcClient.addIceCandidate(candidate);
        }
    }

    private void sendIceCandidates(final IceCandidate[] candidates) throws Exception {
        if ( appRtcClient != null ) {
            appRtcClient.addIceCandidates(candidates);
        }
    }

    private void logToRemote(final String log) {
        // Messages are dropped when no remote logger was set.
        if ( remoteLogger != null ) {
            remoteLogger.log(log);
        }
    }

    @Nullable
    private VideoCapturer createCapturer(final CameraEnumerator enumerator) {
        String deviceName = null;
        final String[] deviceNames = enumerator.getDeviceNames();
        for (String name : deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                frontFacingCameraNames.add(name);
            } else if (enumerator.isBackFacing(name)) {
                backFacingCameraNames.add(name);
            } else {
                otherCameraNames.add(name);
            }
        }

        if (currentCameraDeviceName != null && Arrays.asList(deviceNames).contains(currentCameraDeviceName)) {
            deviceName = currentCameraDeviceName;
            AppLogger.debug("VIDEO",TAG, "Creating current camera device name for capturer.");
        } else if (!frontFacingCameraNames.isEmpty()) {
            deviceName = frontFacingCameraNames.iterator().next();
            AppLogger.debug("VIDEO",TAG, "Creating front facing camera device name for capturer.");
        } else if(!backFacingCameraNames.isEmpty()) {
            deviceName = backFacingCameraNames.iterator().next();
            AppLogger.debug("VIDEO",TAG, "Creating back facing camera device name for capturer.");
        }else if(!otherCameraNames.isEmpty()){
            deviceName = otherCameraNames.iterator().next();
            AppLogger.debug("VIDEO",TAG, "Creating other camera device name for capturer.");
        } else {
            AppLogger.debug("VIDEO",TAG, "No camera found.");
        }

        if (deviceName != null) {
            // Each handler method only logs except onCameraOpening, which forwards the device name
            // to notifyCameraOpening.
            final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(final String s) {
                    AppLogger.error("VIDEO",TAG,"Camera error="+s);
                }

                @Override
                public void onCameraDisconnected() {
                    AppLogger.debug("VIDEO",TAG,"Camera disconnected");
                }

                @Override
                public void onCameraFreezed(final String s) {
                    AppLogger.debug("VIDEO",TAG,"Camera freezed="+s);
                }

                @Override
                public void onCameraOpening(final String s) {
                    AppLogger.debug("VIDEO",TAG,"Camera opening="+s);
                    notifyCameraOpening(s);
                }

                @Override
                public void onFirstFrameAvailable() {
                    AppLogger.debug("VIDEO",TAG,"Camera first frame available");
                }

                @Override
                public void onCameraClosed() {
                    AppLogger.debug("VIDEO",TAG,"Camera closed");
                }
            });

            if (videoCapturer != null) {
                return videoCapturer;
            }
        }
        return null;
    }

    // Send local SDP to remote peer using signaling channel.
    private void sendLocalDescription(final long delta, final SessionDescription desc) throws Exception {
        // Nothing is sent when there is no signaling client; the delay logged is the one captured
        // in onLocalDescription.
        if ( appRtcClient != null ) {
            AppLogger.debug("VIDEO",TAG,"Sending " + desc.type + ", delay=" + delta + "ms");
            appRtcClient.setRemoteDescription(desc);
        }
    }

    // Process remote SDP Offer or Answer
    private void handleRemoteDescription(final long delta, final SessionDescription sdp) throws Exception {
        // An SDP that arrives after the client was dropped is logged and discarded.
        if (peerConnectionClient == null) {
            AppLogger.error("VIDEO",TAG, "Received remote SDP for non-initialized peer connection.");
            return;
        }
        AppLogger.debug("VIDEO",TAG, "Received remote " + sdp.type + ", delay=" + delta + "ms");
        peerConnectionClient.setRemoteDescription(sdp);
    }

    // Waits five seconds before retrying or reporting the error
    private void scheduleDelayedError(final String errorMessage) {
        // Set at once, so reportConferenceError stays silent during the five seconds. The timer
        // lives in disposables, so disconnect cancels it.
        errorPending = true;
        disposables.add(io.reactivex.Completable.timer(
                5L, TimeUnit.SECONDS,
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> onRetryTimeout(errorMessage)));
    }

    @Override
    public void onPeerLeft(final String errorMessage) {
        reportError(errorMessage);
    }

    private void notifyCameraSwitched(final String deviceName, Integer cameraType) throws Exception{
        conferenceEvents.onConferenceCameraSwitched(cameraType, deviceName);
    }

    private void onRetryTimeout(final String errorMessage) throws Exception {
        // Runs on the main thread when the five-second timer fires.
        retryAfterError(errorMessage);
    }

    /**
     * The result of addParticipants decides the path. On true: start if the user is connected and
     * not yet started, otherwise resume and notify if paused. On false while running: pause and
     * notify. For example, if started, not paused and a required participant leaves, video pauses
     * and the left event fires once; later calls do nothing until the participant returns.
     */
    private void checkRequiredParticipants() {
        AppLogger.debug("VIDEO",TAG,"checkRequiredParticipantsJoinedConference");
        if ( appRtcClient == null ) {
            AppLogger.error("VIDEO",TAG, "AppRTC client is not allocated");
            reportError("AppRTC client is not allocated");
            return;
        }

        if ( requiredParticipantIds == null || requiredParticipantIds.isEmpty() ) {
            AppLogger.info("VIDEO",TAG,"Required participant ids not set");
            return;
        }

        if (appRtcClient.addParticipants(requiredParticipantIds)) {
            conferencePlayerMetrics.setRequiredParticipantsConnected(true);
            if ( conferencePlayerMetrics.isUserConnected() && !started ) {
                startConference();
            } else if(videoPaused) {
                resume();
                disposables.add(io.reactivex.Completable.complete()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::notifyAllRequiredParticipantsJoined)
                );
            }
        } else if ( started && !videoPaused ) {
            conferencePlayerMetrics.setRequiredParticipantsConnected(false);
            pause();
            disposables.add(io.reactivex.Completable.complete()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::notifyRequiredParticipantLeft)
            );
        }
    }

    /**
     * If DTLS connected during the wait, errorPending is already false and nothing happens.
     * Otherwise it reconnects while auto refresh is on, or reports the error after end().
     */
    private void retryAfterError(final String errorMessage) {
        if ( errorPending ) {
            if (autoRefreshEnabled) {
                errorPending = false;
                reconnect();
            } else {
                reportError(errorMessage);
            }
        }
    }

    /**
     * Clearing errorPending first means a connection within the five-second window cancels the
     * pending retry, and it lets onCallConnected pass its state check.
     */
    private void handleDtlsConnected(final long delta) throws Exception {
        AppLogger.debug("VIDEO",TAG, "DTLS connected, delay=" + delta + "ms");
        errorPending=false;
        onCallConnected();
    }

    private void notifySpeakerChanged(String prevSpeakers, String newSpeakers) throws Exception {
        // Runs on the main thread, posted by onIceReceived.
        conferenceEvents.onConferenceSpeakerChanged(prevSpeakers, newSpeakers);
    }

    @Override
    public void onSdpReceived(final SessionDescription sdp) {
        AppLogger.debug("VIDEO",TAG,"onRemoteDescription");
        // The delay is captured on the callback thread when the remote description arrives.
        final long delta = System.currentTimeMillis() - startTimeMillis;
        disposables.add(Single.just(sdp)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(remoteDesc -> handleRemoteDescription(delta,remoteDesc)));
    }

    @Override
    public void onConnected() {
        AppLogger.debug("VIDEO",TAG,"onConnected");
        // Peer connection callback for a DTLS connection; it leads to handleDtlsConnected and
        // onCallConnected on the main thread.
        final long delta = System.currentTimeMillis() - startTimeMillis;
        disposables.add(io.reactivex.Completable.complete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> handleDtlsConnected(delta)));
    }

    @Override
    public void onConfigured(final PeerConnectionCallbacks.RtcConfig rtcConfig) {
        AppLogger.debug("VIDEO",TAG,"onConnectedToRoom");
        // The signaling client delivers the room's RTC configuration here; it is stored on the
        // main thread before the presence check runs.
        disposables.add(Single.just(rtcConfig)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onConnectedToRoomInternal));
    }

}
