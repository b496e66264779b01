// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a session description (SDP) exchanged in signalling.
package org.webrtc;

/**
 * An SDP offer or answer.
 */
public class SessionDescription {

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * The kind of description.
     */
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER
    }
}
