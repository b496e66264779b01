// Stands in for the Maps SDK's range check of TileSize.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class TileSizeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new TileSizeVerifier();

    private TileSizeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileProtos.TileRequest.TileSize.forNumber(number) != null;
    }
}
