// Stands in for the Maps SDK's range check of MapSource.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class MapSourceVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new MapSourceVerifier();

    private MapSourceVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return Config.MapSource.forNumber(number) != null;
    }
}
