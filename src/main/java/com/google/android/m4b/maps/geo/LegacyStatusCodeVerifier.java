/*
 * A shared singleton that reports a number as in range whenever ThumbnailType.valueOf returns a
 * non-null constant for it.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class LegacyStatusCodeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new LegacyStatusCodeVerifier();

    private LegacyStatusCodeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return MapMessages.Response.ThumbnailSpec.ThumbnailType.valueOf(number) != null;
    }

}
