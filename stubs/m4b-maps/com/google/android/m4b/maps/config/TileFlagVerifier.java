// Stands in for the Maps SDK's range check of TileFlag.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class TileFlagVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new TileFlagVerifier();

    private TileFlagVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileProtos.TileOptions.TileFlag.forNumber(number) != null;
    }
}
