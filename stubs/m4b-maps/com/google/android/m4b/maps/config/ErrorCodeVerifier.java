// Stands in for the Maps SDK's range check of ErrorCode.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class ErrorCodeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ErrorCodeVerifier();

    private ErrorCodeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileProtos.TileStatus.ErrorCode.forNumber(number) != null;
    }
}
