// Stands in for the Maps SDK's number-to-constant map of TileFlag.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class TileFlagValueMap implements EnumLiteMap<TileProtos.TileOptions.TileFlag> {
    @Override
    public TileProtos.TileOptions.TileFlag findValueByNumber(int number) {
        return TileProtos.TileOptions.TileFlag.forNumber(number);
    }
}
