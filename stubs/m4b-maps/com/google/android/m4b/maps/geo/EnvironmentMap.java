// Stands in for the Maps SDK's number-to-constant map of Environment2.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLiteMap;

final class EnvironmentMap implements EnumLiteMap<MapMessages.MapInfo.Environment2> {
    @Override
    public MapMessages.MapInfo.Environment2 findValueByNumber(int number) {
        return MapMessages.MapInfo.Environment2.valueOf(number);
    }
}
