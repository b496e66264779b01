// Stands in for the Maps SDK's number-to-constant map of ScreenSize.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class ScreenSizeValueMap implements EnumLiteMap<TileProtos.TileOptions.ScreenSize> {
    @Override
    public TileProtos.TileOptions.ScreenSize findValueByNumber(int number) {
        return TileProtos.TileOptions.ScreenSize.forNumber(number);
    }
}
