// Stands in for the Maps SDK's number-to-constant map of Format.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class FormatConverter implements EnumLiteMap<ImageScale.Format> {
    @Override
    public ImageScale.Format findValueByNumber(int number) {
        return ImageScale.Format.forNumber(number);
    }
}
