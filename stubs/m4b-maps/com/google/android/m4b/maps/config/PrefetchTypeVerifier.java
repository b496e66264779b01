// Stands in for the Maps SDK's range check of PrefetchType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class PrefetchTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new PrefetchTypeVerifier();

    private PrefetchTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileProtos.TileOptions.PrefetchType.forNumber(number) != null;
    }
}
