/*
 * Declares what a peer-connection handler offers: connecting with room credentials, taking the
 * remote session description and ICE candidates one at a time or in a batch, adding participants,
 * starting, closing and attaching a log sink. ConnectionInfo carries the credentials passed to
 * connect, and RtcConfig carries the SDP label, ICE servers and DTLS flag.
 */
package com.taldavo.sdk.internal.conference;

import java.util.List;
import java.util.Set;

import com.taldavo.sdk.internal.logging.LogSink;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public interface PeerConnectionCallbacks {

    void connect(ConnectionInfo connectionInfo);

    void addIceCandidate(IceCandidate iceCandidate);

    void setRemoteDescription(SessionDescription sessionDescription);

    void addIceCandidates(IceCandidate[] iceCandidates);

    boolean addParticipants(Set<String> participants);

    void close();

    void start();

    void setRemoteLogger(LogSink logSink);

    /**
     * Immutable holder; each field is set once in the constructor and none is checked for null.
     */
    class ConnectionInfo {

        public final String apiKey;

        public final String roomId;

        public final String token;

        public final String userName;

        public ConnectionInfo(String apiKey, String roomId, String token, String userName) {
            this.apiKey = apiKey;
            this.roomId = roomId;
            this.token = token;
            this.userName = userName;
        }
    }

    /**
     * Its fields are package-private, so only code in this package can read them.
     */
    class RtcConfig {
        final String sdpLabel;
        final List<PeerConnection.IceServer> iceServers;
        final boolean useDtls;

        public RtcConfig(String sdpLabel,
                         List<PeerConnection.IceServer> iceServers,
                         boolean useDtls,
                         List<IceCandidate> pendingIce) {
            this.sdpLabel = sdpLabel;
            this.iceServers = iceServers;
            this.useDtls = useDtls;
        }
    }
}
