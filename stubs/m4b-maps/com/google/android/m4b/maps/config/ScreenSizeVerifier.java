// Stands in for the Maps SDK's range check of ScreenSize.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class ScreenSizeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ScreenSizeVerifier();

    private ScreenSizeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileProtos.TileOptions.ScreenSize.forNumber(number) != null;
    }
}
