// Stands in for the Maps SDK's range check of ResponseStatus.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class ResponseStatusVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ResponseStatusVerifier();

    private ResponseStatusVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return StatusResponse.ResponseStatus.forNumber(number) != null;
    }
}
