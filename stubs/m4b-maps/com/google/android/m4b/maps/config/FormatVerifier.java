// Stands in for the Maps SDK's range check of Format.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class FormatVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new FormatVerifier();

    private FormatVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return ImageScale.Format.forNumber(number) != null;
    }
}
