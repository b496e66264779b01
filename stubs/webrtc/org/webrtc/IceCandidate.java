// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for an ICE candidate exchanged in signalling.
package org.webrtc;

/**
 * An ICE candidate of one media section.
 */
public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
