/*
 * A shared singleton that tells the protobuf runtime whether a number names a StatusCode, by
 * checking that forNumber finds a constant.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class StatusCodeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new StatusCodeVerifier();

    private StatusCodeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return StatusProtos.StatusMessage.StatusCode.forNumber(number) != null;
    }

}
