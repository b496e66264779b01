// Stands in for the Maps SDK's number-to-constant map of MapType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class MapTypeConverter implements EnumLiteMap<MapTypeRequest.MapType> {
    @Override
    public MapTypeRequest.MapType findValueByNumber(int number) {
        return MapTypeRequest.MapType.forNumber(number);
    }
}
