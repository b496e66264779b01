// Stands in for the Maps SDK's number-to-constant map of Direction.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLiteMap;

final class DirectionMap implements EnumLiteMap<MapMessages.SearchRequest.Direction> {
    @Override
    public MapMessages.SearchRequest.Direction findValueByNumber(int number) {
        return MapMessages.SearchRequest.Direction.valueOf(number);
    }
}
