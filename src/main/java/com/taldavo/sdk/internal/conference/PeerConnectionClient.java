package com.taldavo.sdk.internal.conference;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Peer connection client: creates the WebRTC peer connection of a conference, its local audio and video
 * tracks and the SDP offer, and reports the connection's events. All work runs on one executor thread.
 */
public class PeerConnectionClient {
    private static final String TAG = "com.taldavo.sdk.internal.e.b.b";

    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String STREAM_ID = "ARDAMS";
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int VIDEO_FPS = 30;

    private static ScheduledExecutorService executor;

    private final Context appContext;
    private final EglBase rootEglBase;
    private final PeerConnectionEvents events;
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    @Nullable private PeerConnectionFactory factory;
    @Nullable private PeerConnection peerConnection;
    @Nullable private AudioSource audioSource;
    @Nullable private SurfaceTextureHelper surfaceTextureHelper;
    @Nullable private VideoSource videoSource;
    @Nullable private VideoCapturer videoCapturer;
    @Nullable private VideoTrack localVideoTrack;
    @Nullable private VideoTrack remoteVideoTrack;
    @Nullable private AudioTrack localAudioTrack;
    @Nullable private AudioTrack remoteAudioTrack;
    @Nullable private RtpSender localVideoSender;
    @Nullable private VideoSink localRender;
    private List<VideoSink> remoteSinks = new ArrayList<>();
    @Nullable private SessionDescription localSdp;
    @Nullable private ScheduledFuture<?> statsTask;
    @Nullable private ScheduledFuture<?> iceTimeoutTask;

    private boolean isError;
    private boolean iceGatheringCompleted;
    private boolean videoCapturerStopped;
    private boolean renderVideo = true;
    private boolean enableAudio = true;
    private boolean enableMicrophone = true;
    private int iceTimeoutSeconds;

    /**
     * Events of the peer connection, reported on the executor thread.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(final SessionDescription sdp);

        void onIceCandidate(final IceCandidate candidate);

        void onIceCandidatesRemoved(final IceCandidate[] candidates);

        void onIceGatheringComplete();

        void onIceConnected();

        void onIceDisconnected();

        void onIceConnectionError();

        void onConnected();

        void onDisconnected();

        void onPeerConnectionClosed();

        void onStatsReport(final RTCStatsReport report);

        void onPeerConnectionError(final String description);
    }

    public PeerConnectionClient(final Context appContext, final EglBase eglBase, final PeerConnectionEvents events) {
        this.appContext = appContext;
        this.rootEglBase = eglBase;
        this.events = events;
    }

    private static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    /**
     * Stops the executor shared by the clients, once the last conference is released.
     */
    public static synchronized void dispose() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public void setIceTimeout(final int iceTimeoutSeconds) {
        this.iceTimeoutSeconds = iceTimeoutSeconds;
    }

    public void createPeerConnectionFactory(final PeerConnectionFactory.Options options) {
        getExecutor().execute(() -> {
            AppLogger.debug("VIDEO", TAG, "Create peer connection factory.");
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions());
            factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
            isError = false;
        });
    }

    public void createPeerConnection(final VideoSink localRender, final List<VideoSink> remoteSinks,
                                     final VideoCapturer videoCapturer, final PeerConnectionCallbacks.RtcConfig rtcConfig) {
        getExecutor().execute(() -> {
            this.localRender = localRender;
            this.remoteSinks = remoteSinks;
            this.videoCapturer = videoCapturer;
            try {
                createPeerConnectionInternal(rtcConfig);
            } catch (Exception e) {
                reportError("Failed to create peer connection: " + e.getMessage());
            }
        });
    }

    private void createPeerConnectionInternal(final PeerConnectionCallbacks.RtcConfig rtcConfig) {
        if (factory == null || isError) {
            AppLogger.error("VIDEO", TAG, "Peerconnection factory is not created");
            return;
        }
        AppLogger.debug("VIDEO", TAG, "Create peer connection.");
        final PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(rtcConfig.iceServers);
        rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        iceGatheringCompleted = false;
        peerConnection = factory.createPeerConnection(rtcConfiguration, pcObserver);

        final List<String> mediaStreamLabels = Collections.singletonList(STREAM_ID);
        if (videoCapturer != null) {
            peerConnection.addTrack(createVideoTrack(videoCapturer), mediaStreamLabels);
            localVideoSender = peerConnection.getSenders().isEmpty() ? null : peerConnection.getSenders().get(0);
        }
        peerConnection.addTrack(createAudioTrack(), mediaStreamLabels);
        startIceTimeout();
    }

    private AudioTrack createAudioTrack() {
        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        localAudioTrack.setEnabled(enableMicrophone);
        return localAudioTrack;
    }

    private VideoTrack createVideoTrack(final VideoCapturer capturer) {
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
        videoSource = factory.createVideoSource(capturer.isScreencast());
        capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
        capturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        localVideoTrack.setEnabled(renderVideo);
        if (localRender != null) {
            localVideoTrack.addSink(localRender);
        }
        return localVideoTrack;
    }

    public void createOffer() {
        getExecutor().execute(() -> {
            if (peerConnection != null && !isError) {
                AppLogger.debug("VIDEO", TAG, "PC Create OFFER");
                final MediaConstraints sdpMediaConstraints = new MediaConstraints();
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        getExecutor().execute(() -> {
            if (peerConnection == null || isError) {
                return;
            }
            AppLogger.debug("VIDEO", TAG, "Set remote SDP.");
            peerConnection.setRemoteDescription(sdpObserver, sdp);
        });
    }

    public void setAudioEnabled(final boolean enable) {
        getExecutor().execute(() -> {
            enableAudio = enable;
            if (remoteAudioTrack != null) {
                remoteAudioTrack.setEnabled(enableAudio);
            }
        });
    }

    public void setMicrophoneEnabled(final boolean enable) {
        getExecutor().execute(() -> {
            enableMicrophone = enable;
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enableMicrophone);
            }
        });
    }

    public void setVideoEnabled(final boolean enable) {
        getExecutor().execute(() -> {
            renderVideo = enable;
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(renderVideo);
            }
            if (remoteVideoTrack != null) {
                remoteVideoTrack.setEnabled(renderVideo);
            }
        });
    }

    public void stopVideoSource() {
        getExecutor().execute(() -> {
            if (videoCapturer != null && !videoCapturerStopped) {
                AppLogger.debug("VIDEO", TAG, "Stop video source.");
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                videoCapturerStopped = true;
            }
        });
    }

    public void startVideoSource() {
        getExecutor().execute(() -> {
            if (videoCapturer != null && videoCapturerStopped) {
                AppLogger.debug("VIDEO", TAG, "Restart video source.");
                videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
                videoCapturerStopped = false;
            }
        });
    }

    public void switchCamera() {
        getExecutor().execute(() -> {
            if (videoCapturer instanceof CameraVideoCapturer && !isError) {
                AppLogger.debug("VIDEO", TAG, "Switch camera");
                ((CameraVideoCapturer) videoCapturer).switchCamera(null);
            } else {
                AppLogger.debug("VIDEO", TAG, "Will not switch camera, video capturer is not a camera");
            }
        });
    }

    /**
     * Limits the bitrate of the local video.
     *
     * @param maxBitrateKbps the limit, or null for none
     */
    public void setVideoMaxBitrate(@Nullable final Integer maxBitrateKbps) {
        getExecutor().execute(() -> {
            if (peerConnection == null || localVideoSender == null || isError) {
                return;
            }
            AppLogger.debug("VIDEO", TAG, "Requested max video bitrate: " + maxBitrateKbps);
            final RtpParameters parameters = localVideoSender.getParameters();
            for (RtpParameters.Encoding encoding : parameters.encodings) {
                encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * 1000;
            }
            localVideoSender.setParameters(parameters);
        });
    }

    public void enableStatsEvents(final boolean enable, final int periodMs) {
        getExecutor().execute(() -> {
            if (statsTask != null) {
                statsTask.cancel(false);
                statsTask = null;
            }
            if (enable) {
                statsTask = getExecutor().scheduleAtFixedRate(this::getStats, periodMs, periodMs, TimeUnit.MILLISECONDS);
            }
        });
    }

    private void getStats() {
        if (peerConnection != null && !isError) {
            peerConnection.getStats(events::onStatsReport);
        }
    }

    /**
     * Closes the peer connection and its media; the events report the close.
     *
     * @param isError whether the connection is closed because of an error
     */
    public void close(final boolean isError) {
        getExecutor().execute(() -> closeInternal(isError));
    }

    private void closeInternal(final boolean closedOnError) {
        AppLogger.debug("VIDEO", TAG, "Closing peer connection" + (closedOnError ? " after an error." : "."));
        cancelIceTimeout();
        if (statsTask != null) {
            statsTask.cancel(false);
            statsTask = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoCapturerStopped = true;
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        localRender = null;
        remoteSinks = new ArrayList<>();
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        events.onPeerConnectionClosed();
    }

    private void startIceTimeout() {
        cancelIceTimeout();
        if (iceTimeoutSeconds > 0) {
            iceTimeoutTask = getExecutor().schedule(() -> {
                AppLogger.warn("VIDEO", TAG, "ICE connection timed out after " + iceTimeoutSeconds + "s");
                events.onIceConnectionError();
            }, iceTimeoutSeconds, TimeUnit.SECONDS);
        }
    }

    private void cancelIceTimeout() {
        if (iceTimeoutTask != null) {
            iceTimeoutTask.cancel(false);
            iceTimeoutTask = null;
        }
    }

    private void reportError(final String errorMessage) {
        AppLogger.error("VIDEO", TAG, "Peerconnection error: " + errorMessage);
        getExecutor().execute(() -> {
            if (!isError) {
                events.onPeerConnectionError(errorMessage);
                isError = true;
            }
        });
    }

    // Implementation detail: observe ICE & stream changes and react accordingly.
    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            getExecutor().execute(() -> events.onIceCandidate(candidate));
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            getExecutor().execute(() -> events.onIceCandidatesRemoved(candidates));
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            getExecutor().execute(() -> {
                AppLogger.debug("VIDEO", TAG, "IceConnectionState: " + newState);
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    cancelIceTimeout();
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    cancelIceTimeout();
                    events.onIceConnectionError();
                }
            });
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            getExecutor().execute(() -> {
                AppLogger.debug("VIDEO", TAG, "PeerConnectionState: " + newState);
                if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                    events.onConnected();
                } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    events.onDisconnected();
                } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                    reportError("DTLS connection failed.");
                }
            });
        }

        @Override
        public void onIceGatheringChange(final PeerConnection.IceGatheringState newState) {
            AppLogger.debug("VIDEO", TAG, "IceGatheringState: " + newState);
            if (newState == PeerConnection.IceGatheringState.COMPLETE) {
                getExecutor().execute(() -> {
                    // the candidates are gathered once for the connection: later offers reuse them
                    if (!iceGatheringCompleted) {
                        iceGatheringCompleted = true;
                        events.onIceGatheringComplete();
                    }
                });
            }
        }

        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            getExecutor().execute(() -> {
                if (receiver.track() instanceof VideoTrack) {
                    remoteVideoTrack = (VideoTrack) receiver.track();
                    remoteVideoTrack.setEnabled(renderVideo);
                    for (VideoSink remoteSink : remoteSinks) {
                        remoteVideoTrack.addSink(remoteSink);
                    }
                } else if (receiver.track() instanceof AudioTrack) {
                    remoteAudioTrack = (AudioTrack) receiver.track();
                    remoteAudioTrack.setEnabled(enableAudio);
                }
            });
        }
    }

    // Implementation detail: handle offer creation/signaling and answer setting,
    // as well as adding remote ICE candidates once the answer SDP is set.
    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            final SessionDescription sdp = new SessionDescription(origSdp.type, origSdp.description);
            localSdp = sdp;
            getExecutor().execute(() -> {
                if (peerConnection != null && !isError) {
                    AppLogger.debug("VIDEO", TAG, "Set local SDP from " + sdp.type);
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            getExecutor().execute(() -> {
                if (peerConnection == null || isError || localSdp == null) {
                    return;
                }
                if (peerConnection.getRemoteDescription() == null) {
                    // The local offer is set: hand it to the signaling.
                    AppLogger.debug("VIDEO", TAG, "Local SDP set successfully");
                    events.onLocalDescription(localSdp);
                } else {
                    AppLogger.debug("VIDEO", TAG, "Remote SDP set successfully");
                }
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError("setSDP error: " + error);
        }
    }
}
