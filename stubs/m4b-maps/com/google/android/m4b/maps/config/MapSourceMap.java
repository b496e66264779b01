// Stands in for the Maps SDK's number-to-constant map of MapSource.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class MapSourceMap implements EnumLiteMap<Config.MapSource> {
    @Override
    public Config.MapSource findValueByNumber(int number) {
        return Config.MapSource.forNumber(number);
    }
}
