// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a statistics report; with no media it holds no statistics.
package org.webrtc;

/**
 * The statistics of a peer connection at one moment.
 */
public class RTCStatsReport {

    RTCStatsReport() {
    }
}
