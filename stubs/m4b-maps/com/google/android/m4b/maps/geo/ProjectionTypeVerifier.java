// Stands in for the Maps SDK's range check of ProjectionType.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class ProjectionTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ProjectionTypeVerifier();

    private ProjectionTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.MapInfo.ProjectionType.valueOf(number) != null;
    }
}
