// Stands in for the Maps SDK's range check of ImageFormat.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class ImageFormatVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ImageFormatVerifier();

    private ImageFormatVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return TileProtos.TileOptions.ImageFormat.forNumber(number) != null;
    }
}
