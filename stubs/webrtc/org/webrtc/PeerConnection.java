// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a peer connection. It carries no media, but goes through the signalling as a
// connection does: it writes an offer describing its tracks, takes the local and the remote
// description, finishes ICE gathering with no candidates, announces a remote track for each
// media section of the remote description and then reports itself connected. Callbacks run on
// the factory's signalling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * A connection to a remote peer.
 */
public class PeerConnection {

    private final Observer observer;
    private final ExecutorService signalingThread;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile boolean disposed;

    /**
     * The configuration is ignored, so no ICE server is ever contacted.
     */
    PeerConnection(RTCConfiguration rtcConfig, Observer observer, ExecutorService signalingThread) {
        this.observer = observer;
        this.signalingThread = signalingThread;
    }

    /**
     * Adds a local track to send.
     *
     * @return its sender
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender();
        synchronized (this) {
            localTracks.add(track);
            senders.add(sender);
        }
        return sender;
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    /**
     * Writes an offer with a media section for each kind of local track and each kind the
     * constraints ask to receive.
     */
    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeOffer(constraints))));
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            // Gathering completes at once, so onIceCandidate is never called; the library gathers
            // candidates from its ICE servers.
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            if (localDescription == null && sdp.type == SessionDescription.Type.ANSWER) {
                sdpObserver.onSetFailure("Called in wrong state: no local offer");
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            // Every audio or video section yields a remote track, whatever its direction; the
            // library adds one only where the remote side sends.
            for (String kind : mediaKinds(sdp.description)) {
                MediaStreamTrack track = MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind) ? new VideoTrack() : new AudioTrack();
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[0]);
            }
            // Reports connected with no ICE checks or DTLS; the library reaches CONNECTED only
            // after both succeed.
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onConnectionChange(PeerConnectionState.CONNECTING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            observer.onConnectionChange(PeerConnectionState.CONNECTED);
        });
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Delivers a report of the connection's statistics (there are none without media).
     */
    public void getStats(final RTCStatsCollectorCallback callback) {
        post(() -> callback.onStatsDelivered(new RTCStatsReport()));
    }

    /**
     * Closes the connection; no callback follows.
     */
    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable callback) {
        try {
            signalingThread.execute(() -> {
                if (!disposed) {
                    callback.run();
                }
            });
        } catch (RejectedExecutionException e) {
            // the factory was disposed: the connection is gone
        }
    }

    private String writeOffer(MediaConstraints constraints) {
        Set<String> kinds = new LinkedHashSet<>();
        synchronized (this) {
            for (MediaStreamTrack track : localTracks) {
                kinds.add(track.kind());
            }
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if ("true".equals(pair.getValue()) && "OfferToReceiveAudio".equals(pair.getKey())) {
                kinds.add(MediaStreamTrack.AUDIO_TRACK_KIND);
            } else if ("true".equals(pair.getValue()) && "OfferToReceiveVideo".equals(pair.getKey())) {
                kinds.add(MediaStreamTrack.VIDEO_TRACK_KIND);
            }
        }
        // Unlike the library's offers, this one carries no ICE credentials or DTLS fingerprint.
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(System.currentTimeMillis()).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        int mid = 0;
        for (String kind : kinds) {
            sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF 0\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(mid++).append("\r\n")
                    .append("a=sendrecv\r\n");
        }
        return sdp.toString();
    }

    private static List<String> mediaKinds(String sdp) {
        if (sdp == null) {
            return Collections.emptyList();
        }
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=audio")) {
                kinds.add(MediaStreamTrack.AUDIO_TRACK_KIND);
            } else if (line.startsWith("m=video")) {
                kinds.add(MediaStreamTrack.VIDEO_TRACK_KIND);
            }
        }
        return kinds;
    }

    /**
     * A STUN or TURN server.
     */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        /**
         * Builds an {@link IceServer}.
         */
        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /**
     * The configuration of a connection.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * How media sections are described.
     */
    public enum SdpSemantics {
        PLAN_B,
        UNIFIED_PLAN
    }

    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public enum PeerConnectionState {
        NEW,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        FAILED,
        CLOSED
    }

    /**
     * Receives the connection's events.
     */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnectionChange(IceConnectionState newState);

        void onConnectionChange(PeerConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }
}
