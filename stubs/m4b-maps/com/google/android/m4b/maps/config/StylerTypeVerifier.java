// Stands in for the Maps SDK's range check of StylerType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class StylerTypeVerifier implements EnumVerifier {
    static final EnumVerifier instance = new StylerTypeVerifier();

    private StylerTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapStyleConfig.StylerType.forNumber(number) != null;
    }
}
