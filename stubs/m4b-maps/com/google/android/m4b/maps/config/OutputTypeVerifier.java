// Stands in for the Maps SDK's range check of OutputType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class OutputTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new OutputTypeVerifier();

    private OutputTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return Request.OutputType.forNumber(number) != null;
    }
}
