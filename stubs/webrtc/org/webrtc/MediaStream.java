// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a media stream (the streams a remote track belongs to).
package org.webrtc;

/**
 * A group of tracks.
 */
public class MediaStream {
}
