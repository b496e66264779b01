// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the constraints of an offer.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Key/value constraints (e.g. OfferToReceiveVideo) of an offer.
 */
public class MediaConstraints {

    public final List<KeyValuePair> mandatory = new ArrayList<>();

    /**
     * One constraint.
     */
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
