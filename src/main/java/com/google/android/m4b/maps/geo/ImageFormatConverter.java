/*
 * Looks up the ImageFormat constant for a wire number, giving null when none has that number.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

final class ImageFormatConverter implements EnumLiteMap {

    @Override
    public EnumLite findValueByNumber(int number) {
        return ImageProtos.ImageOptions.ImageFormat.forNumber(number);
    }

}
