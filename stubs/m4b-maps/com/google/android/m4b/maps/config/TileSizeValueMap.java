// Stands in for the Maps SDK's number-to-constant map of TileSize.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class TileSizeValueMap implements EnumLiteMap<TileProtos.TileRequest.TileSize> {
    @Override
    public TileProtos.TileRequest.TileSize findValueByNumber(int number) {
        return TileProtos.TileRequest.TileSize.forNumber(number);
    }
}
