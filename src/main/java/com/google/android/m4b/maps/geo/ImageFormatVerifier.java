/*
 * A shared singleton that tells the protobuf runtime whether a number names an ImageFormat, by
 * checking that forNumber finds a constant.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumVerifier;

final class ImageFormatVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ImageFormatVerifier();

    private ImageFormatVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return ImageProtos.ImageOptions.ImageFormat.forNumber(number) != null;
    }

}
