// Stands in for the Maps SDK's range check of Projection.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class ProjectionVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ProjectionVerifier();

    private ProjectionVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.Response.Projection.valueOf(number) != null;
    }
}
