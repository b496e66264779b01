// Stands in for the Maps SDK's number-to-constant map of Orientation.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLiteMap;

final class OrientationMap implements EnumLiteMap<MapMessages.Response.Orientation> {
    @Override
    public MapMessages.Response.Orientation findValueByNumber(int number) {
        return MapMessages.Response.Orientation.valueOf(number);
    }
}
