// Stands in for the Maps SDK's range check of Direction.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class DirectionVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new DirectionVerifier();

    private DirectionVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.SearchRequest.Direction.valueOf(number) != null;
    }
}
