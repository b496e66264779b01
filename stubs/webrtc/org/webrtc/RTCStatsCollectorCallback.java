// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the receiver of a statistics report.
package org.webrtc;

/**
 * Receives the report asked for with {@link PeerConnection#getStats(RTCStatsCollectorCallback)}.
 */
public interface RTCStatsCollectorCallback {

    void onStatsDelivered(RTCStatsReport report);
}
