// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the sender of a local track.
package org.webrtc;

/**
 * Sends one local track.
 */
public class RtpSender {

    private RtpParameters parameters = new RtpParameters();

    RtpSender() {
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        // Accepts any parameters unchecked, unlike the library.
        return true;
    }
}
