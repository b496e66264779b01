// Stands in for the Maps SDK's range check of RolloutState.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class RolloutStateVerifier implements EnumVerifier {
    static final EnumVerifier instance = new RolloutStateVerifier();

    private RolloutStateVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileConfig.RolloutState.forNumber(number) != null;
    }
}
