// Stands in for the Maps SDK's number-to-constant map of StylerType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class StylerTypeMap implements EnumLiteMap<MapStyleConfig.StylerType> {
    @Override
    public MapStyleConfig.StylerType findValueByNumber(int number) {
        return MapStyleConfig.StylerType.forNumber(number);
    }
}
