// Stands in for the Maps SDK's range check of Environment2.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class EnvironmentVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new EnvironmentVerifier();

    private EnvironmentVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.MapInfo.Environment2.valueOf(number) != null;
    }
}
