// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the microphone source (no audio is recorded).
package org.webrtc;

/**
 * The source of the local audio track.
 */
public class AudioSource extends MediaSource {

    AudioSource() {
    }
}
