// Stands in for the Maps SDK's range check of MapType.
// Both MapTypeRequest.MapType and TileProtos.TileRequest.MapType name it, so it accepts the numbers of either.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class MapTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new MapTypeVerifier();

    private MapTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        // A number known to only one of the two enums passes here; a generated verifier checks its
        // own enum alone.
        return MapTypeRequest.MapType.forNumber(number) != null
                || TileProtos.TileRequest.MapType.forNumber(number) != null;
    }
}
