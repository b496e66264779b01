// Stands in for the Maps SDK's converter of a repeated TileFlag field's numbers;
// an unknown number reads as the first constant, the proto default.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.ListAdapter;

final class TileFlagConverter implements ListAdapter.Converter<Integer, TileProtos.TileOptions.TileFlag> {
    @Override
    public TileProtos.TileOptions.TileFlag convert(Integer from) {
        TileProtos.TileOptions.TileFlag result = TileProtos.TileOptions.TileFlag.forNumber(from);
        return result == null ? TileProtos.TileOptions.TileFlag.INCLUDE_COPYRIGHTS : result;
    }
}
