// Stands in for the Maps SDK's range check of SearchFilter.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class SearchFilterVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new SearchFilterVerifier();

    private SearchFilterVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.Response.SearchFilter.valueOf(number) != null;
    }
}
