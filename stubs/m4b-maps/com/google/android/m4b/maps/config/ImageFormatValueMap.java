// Stands in for the Maps SDK's number-to-constant map of ImageFormat.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class ImageFormatValueMap implements EnumLiteMap<TileProtos.TileOptions.ImageFormat> {
    @Override
    public TileProtos.TileOptions.ImageFormat findValueByNumber(int number) {
        return TileProtos.TileOptions.ImageFormat.forNumber(number);
    }
}
