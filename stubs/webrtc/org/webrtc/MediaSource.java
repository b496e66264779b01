// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a media source.
package org.webrtc;

/**
 * A source of media.
 */
public class MediaSource {

    MediaSource() {
    }

    public void dispose() {
    }
}
