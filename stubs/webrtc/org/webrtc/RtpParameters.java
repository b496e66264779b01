// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the sending parameters of a track.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * The encodings a sender uses.
 */
public class RtpParameters {

    public final List<Encoding> encodings = new ArrayList<>();

    /**
     * One encoding of the sent track.
     */
    public static class Encoding {
        public Integer maxBitrateBps;
    }
}
