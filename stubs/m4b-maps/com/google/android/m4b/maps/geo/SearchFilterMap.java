// Stands in for the Maps SDK's number-to-constant map of SearchFilter.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLiteMap;

final class SearchFilterMap implements EnumLiteMap<MapMessages.Response.SearchFilter> {
    @Override
    public MapMessages.Response.SearchFilter findValueByNumber(int number) {
        return MapMessages.Response.SearchFilter.valueOf(number);
    }
}
