/*
 * Receives signaling events: participant-list changes, a remote session description, ICE
 * candidates by label, the RTC configuration, a peer leaving, and errors.
 */
package com.taldavo.sdk.internal.conference;

import org.webrtc.SessionDescription;

public interface SignalingObserver {

    void onParticipantsChanged();

    void onSdpReceived(final SessionDescription sessionDescription);

    void onIceReceived(String label, String candidate);

    void onConfigured(final PeerConnectionCallbacks.RtcConfig config);

    void onPeerLeft(String label);

    void onError(String errorMsg);
}
