// Stands in for the Maps SDK's number-to-constant map of PrefetchType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class PrefetchTypeValueMap implements EnumLiteMap<TileProtos.TileOptions.PrefetchType> {
    @Override
    public TileProtos.TileOptions.PrefetchType findValueByNumber(int number) {
        return TileProtos.TileOptions.PrefetchType.forNumber(number);
    }
}
