// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the callbacks of the session-description steps.
package org.webrtc;

/**
 * Receives the results of creating and setting session descriptions.
 */
public interface SdpObserver {

    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
