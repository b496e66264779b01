// Stands in for the Maps SDK's number-to-constant map of ErrorCode.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class ErrorCodeValueMap implements EnumLiteMap<TileProtos.TileStatus.ErrorCode> {
    @Override
    public TileProtos.TileStatus.ErrorCode findValueByNumber(int number) {
        return TileProtos.TileStatus.ErrorCode.forNumber(number);
    }
}
