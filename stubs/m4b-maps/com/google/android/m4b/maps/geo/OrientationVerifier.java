// Stands in for the Maps SDK's range check of Orientation.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class OrientationVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new OrientationVerifier();

    private OrientationVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.Response.Orientation.valueOf(number) != null;
    }
}
