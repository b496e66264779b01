// Stands in for the Maps SDK's number-to-constant map of Projection.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLiteMap;

final class ProjectionMap implements EnumLiteMap<MapMessages.Response.Projection> {
    @Override
    public MapMessages.Response.Projection findValueByNumber(int number) {
        return MapMessages.Response.Projection.valueOf(number);
    }
}
