/*
 * A shared singleton that tells the protobuf runtime whether a number names an EventType, by
 * checking that forNumber finds a constant.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class EventTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new EventTypeVerifier();

    private EventTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return StatusProtos.EventLog.Event.EventType.forNumber(number) != null;
    }

}
