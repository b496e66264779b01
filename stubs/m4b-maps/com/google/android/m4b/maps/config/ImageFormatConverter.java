// Stands in for the Maps SDK's converter of a repeated ImageFormat field's numbers;
// an unknown number reads as the first constant, the proto default.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.ListAdapter;

final class ImageFormatConverter implements ListAdapter.Converter<Integer, TileProtos.TileOptions.ImageFormat> {
    @Override
    public TileProtos.TileOptions.ImageFormat convert(Integer from) {
        TileProtos.TileOptions.ImageFormat result = TileProtos.TileOptions.ImageFormat.forNumber(from);
        return result == null ? TileProtos.TileOptions.ImageFormat.COMPACT_0 : result;
    }
}
