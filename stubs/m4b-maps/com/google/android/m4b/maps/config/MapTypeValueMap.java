// Stands in for the Maps SDK's number-to-constant map of MapType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class MapTypeValueMap implements EnumLiteMap<TileProtos.TileRequest.MapType> {
    @Override
    public TileProtos.TileRequest.MapType findValueByNumber(int number) {
        return TileProtos.TileRequest.MapType.forNumber(number);
    }
}
